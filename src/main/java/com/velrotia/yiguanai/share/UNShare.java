/*
 * Sends share requests through ShareSDK to QQ, WeChat or SMS. The QQ and WeChat paths first check
 * that the client app is installed and, if not, show a prompt dialog and return without sharing;
 * SMS has no such check. Each path fills a ShareParams from its arguments, sets a listener on the
 * platform looked up by name and calls share. The QQ and SMS listeners are empty and the WeChat
 * one only prints errors, so callers get no result back.
 */
package com.velrotia.yiguanai.share;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.dialog.SpeedDialog;

import java.util.HashMap;

public class UNShare {
    public static void mob_qq(Context context, String title, String imageText, String linkUrl, String imageUrl) {
        //QQ好友分享
        Platform qq = new QQ();
        // The check uses a fresh QQ instance, while the share itself goes through the platform
        // fetched by name below.
        if (!qq.isClientValid()) {
            new SpeedDialog(context,3)
                    .setTitle("提示")
                    .setMessage("先安装QQ")
                    .show();
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(linkUrl); // 标题的超链接
        sp.setText(imageText);
        sp.setImageUrl(imageUrl);
        // The app name from resources is shown as the source site, linking to the same URL as the
        // title.
        sp.setSite(context.getResources().getString(R.string.app_name));
        sp.setSiteUrl(linkUrl);

        Platform platform = ShareSDK.getPlatform (QQ.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        // 执行图文分享
        platform.share(sp);
    }

    public static void mob_wechat(Context context, String title, String imageText, String linkUrl, String imageUrl) {
        //微信好友
        Platform wechat = new Wechat();
        if (!wechat.isClientValid()) {
            new SpeedDialog(context,3)
                    .setTitle("提示")
                    .setMessage("先安装微信")
                    .show();
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(linkUrl); // 标题的超链接
        sp.setText(imageText);
        // WeChat also receives the link through setUrl, in addition to the title link that QQ
        // uses.
        sp.setUrl(linkUrl);
        sp.setImageUrl(imageUrl);
        sp.setSite(context.getResources().getString(R.string.app_name));
        sp.setSiteUrl(linkUrl);
        sp.setShareType(4);

        Platform platform = ShareSDK.getPlatform (Wechat.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors are printed to standard output only; the caller is not told.
                System.out.println("mob_wechat" + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        // 执行图文分享
        platform.share(sp);
    }

    public static void mob_sms(Context context, String tel, String title, String content) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // The content argument serves as both title and text, and tel sets the recipient address.
        sp.setTitle(content);
        sp.setText(content);
        sp.setAddress(tel);

        Platform platform = ShareSDK.getPlatform (ShortMessage.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        // 执行短信分享
        platform.share(sp);
    }
}
