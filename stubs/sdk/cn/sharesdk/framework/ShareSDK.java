/*
 * Stand-in for ShareSDK's entry point (a vendor sharing service that cannot be had here): gives the
 * share target registered under a name.
 */
package cn.sharesdk.framework;

import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ();
        }
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (ShortMessage.NAME.equals(name)) {
            return new ShortMessage();
        }
        // Any name but these three gives null; ShareSDK knows many more platforms.
        return null;
    }
}
