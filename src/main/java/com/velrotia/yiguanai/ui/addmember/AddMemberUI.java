/*
 * Looks up one phone number on the server, shows the reply as the friend card below the field,
 * then acts on the card's buttons. search checks the input, shows a progress HUD and calls
 * searchfriend. On a reply with code "10000" it keeps the decoded data in found and hands a
 * UNAddMember built from it to dropMemberView. onItemClick, called back by that card, either calls
 * addfriend or passes found's invite texts to UNShare, so the share cases rely on a search having
 * filled found first. owner() supplies the userid sent with every request.
 */
package com.velrotia.yiguanai.ui.addmember;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.base.BaseUI;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.dialog.SpeedDialog;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.share.UNShare;
import com.velrotia.yiguanai.view.ClearEditText;

import java.net.URLDecoder;

import xj.network.HttpException;
import xj.network.IResponseListener;

/**
 * Add-friend screen opened from MembersUI's footer: searches a phone number, shows the result in a
 * DropMemberView, sends the friend request, or invites an unregistered number.
 */
public class AddMemberUI extends BaseUI implements DropMemberView.onItemClickListener {
    private ClearEditText phoneView;
    private DropMemberView dropMemberView;
    /** The decoded data of the last search: the member and the invite's title, content, url, icon. */
    private JSONObject found;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.addmember_ui);
        phoneView = findViewById(R.id.phoneView);
        dropMemberView = findViewById(R.id.dropMemberView);
        // The card reports its button taps to onItemClick with a type number and the member it
        // shows.
        dropMemberView.setOnItemClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        // Both views register this screen as their click listener, and onWidgetClick tells them
        // apart by id.
        findViewById(R.id.searchView).setOnClickListener(this);
    }

    @Override
    public void onWidgetClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();
        } else if (view.getId() == R.id.searchView) {
            search();
        }
    }

    private void search() {
        hideKeyboard(phoneView);
        String phone = phoneView.getText().toString().trim();
        // Only the trimmed length is checked, so any 11 characters go to the server; anything else
        // shows a dialog and sends no request.
        if (phone.length() != 11) {
            new SpeedDialog(activity, 3).setTitle("提示").setMessage("请输入正确的手机号").show();
            return;
        }
        // The HUD is dismissed in both callbacks, on a reply and on a failure, so it goes away
        // whichever way the request ends.
        final SVProgressHUD hud = new SVProgressHUD(activity);
        hud.showWithStatus("搜索中...");
        EtieNet.getInstance().searchfriend(activity, owner().getUserid(), phone, new IResponseListener() {
            @Override
            public void onResponse(String response) {
                hud.dismiss();
                JSONObject json = JSONObject.parseObject(response);
                // Only a parseable reply whose code is "10000" changes the screen; other codes
                // leave the card as it was and show no message.
                if (json != null && "10000".equals(json.getString("code"))) {
                    // data arrives URL-encoded. It is decoded and parsed once and kept whole for
                    // the invite texts, then re-read by Gson into a UNAddMember by field name.
                    found = JSONObject.parseObject(URLDecoder.decode(json.getString("data")));
                    dropMemberView.setMemberWithMember(new Gson().fromJson(found.toJSONString(), UNAddMember.class));
                }
            }

            @Override
            public void onFail(HttpException e) {
                hud.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(int type, UNAddMember member) {
        // Type 0 sends the friend request for the shown member's frienduserid. Types 1 to 3 share
        // the invite: 1 with the number, title and content; 2 and 3 with title, content, url and
        // icon.
        if (type == 0) {
            EtieNet.getInstance().addfriend(activity, owner().getUserid(), member.getFrienduserid(), new IResponseListener() {
                @Override
                public void onResponse(String response) {
                }

                @Override
                public void onFail(HttpException e) {
                }
            });
        } else if (type == 1) {
            UNShare.mob_sms(activity, member.getFriendnumber(), found.getString("title"), found.getString("content"));
        } else if (type == 2) {
            UNShare.mob_wechat(activity, found.getString("title"), found.getString("content"), found.getString("url"), found.getString("icon"));
        } else if (type == 3) {
            UNShare.mob_qq(activity, found.getString("title"), found.getString("content"), found.getString("url"), found.getString("icon"));
        }
    }

    /**
     * The member store's first entry in its map's iteration order. An empty store makes next()
     * throw NoSuchElementException.
     */
    private Member owner() {
        return UNMember.getInstance().members().values().iterator().next();
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void onPressBack() {
        finish();
    }
}
