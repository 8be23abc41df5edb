/*
 * Shows one friend's avatar, nickname and formatted phone number, looked up in the UNMember cache
 * by the "frienduserid" extra, and offers three actions on that friend. The fence and
 * nearby-history buttons open their screens and pass the same id in a Bundle. Unfriend asks for
 * confirmation and then calls the network delete with the owner's id and the friend's id. On
 * success it removes the friend from the cache, posts a "DeleteMemberNotification" event carrying
 * the id, and closes this screen and possibly one more. onInitView must run before any click
 * handler because it sets frienduserid.
 */
package com.velrotia.yiguanai.ui.membersetting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.baidu.track.model.MessageEvent;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.example.SpeedDialog.listener.OnSelectClickListener;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.base.BaseUI;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.dialog.SpeedDialog;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.ui.fencehistory.FenceHistoryUI;
import com.velrotia.yiguanai.ui.nearbyhistory.NearByHistoryUI;
import com.velrotia.yiguanai.utils.AppManager;
import com.velrotia.yiguanai.utils.GlideUtils;
import com.velrotia.yiguanai.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import xj.network.HttpException;
import xj.network.IResponseListener;

public class MemberSettingUI extends BaseUI {
    @BindView(R.id.headView)
    ImageView headView;
    @BindView(R.id.nikenameView)
    TextView nikenameView;
    @BindView(R.id.phoneNumberView)
    TextView phoneNumberView;
    @BindView(R.id.unfriendView)
    TextView unfriendView;

    /**
     * Read once from the intent extras in onInitView and reused by every click handler and the
     * delete request.
     */
    private int frienduserid;
    /**
     * Starts null and is filled lazily by owner().
     */
    private Member owner;

    @OnClick({R.id.fenceView})
    public void fenceView() {
        Intent intent = new Intent(activity, FenceHistoryUI.class);
        Bundle bundle = new Bundle();
        bundle.putInt("frienduserid", frienduserid);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick({R.id.nearbyHistoryView})
    public void nearbyHistoryView() {
        Intent intent = new Intent(activity, NearByHistoryUI.class);
        Bundle bundle = new Bundle();
        bundle.putInt("frienduserid", frienduserid);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick({R.id.unfriendView})
    public void unfriendView() {
        new SpeedDialog(this).setTitle("提示").setSureText("确定")
                .setMessage("确定要解除好友吗？")
                .setSureClickListener(new OnSelectClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        // The HUD is shown only after the user confirms, and both onResponse and
                        // onFail dismiss it.
                        final SVProgressHUD mSVProgressHUD = new SVProgressHUD(activity);
                        mSVProgressHUD.showWithStatus("删除中...");
                        EtieNet.getInstance().deletefriend(context, owner().getUserid(), frienduserid, new IResponseListener() {
                            @Override
                            public void onResponse(String response) {
                                mSVProgressHUD.dismiss();
                                JSONObject jsonObject = JSONObject.parseObject(response);
                                if (jsonObject != null) {
                                    // Only code "10000" counts as success. Any other code, or a
                                    // response that parses to null, dismisses the HUD but leaves
                                    // the cache and the screen as they were.
                                    if (jsonObject.getString("code").equals("10000")) {
                                        UNMember.getInstance().delMember(frienduserid);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("frienduserid", frienduserid);
                                        // Carries the removed friend's id in a Bundle, so EventBus
                                        // subscribers can tell which member went away.
                                        MessageEvent event = new MessageEvent(bundle, "DeleteMemberNotification");
                                        EventBus.getDefault().post(event);

                                        // When AppManager's list does not hold exactly two
                                        // activities, the one at index 2 is finished as well as
                                        // this screen. With exactly two entries, only this screen
                                        // closes.
                                        List<Activity> activitys = AppManager.getInstance().getActivitys();
                                        if (activitys.size() != 2) {
                                            activitys.get(2).finish();
                                        }
                                        finish();
                                    }
                                }
                            }

                            @Override
                            public void onFail(HttpException e) {
                                mSVProgressHUD.dismiss();
                            }
                        });
                    }
                }).show();
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onInitView(Bundle viewBundle) {
        setContentView(R.layout.membersetting_ui);
        ButterKnife.bind(this);

        frienduserid = getIntent().getExtras().getInt("frienduserid");
        // Reads the friend from the local cache rather than the network, so the screen shows
        // whatever the cache held when it opened.
        Member member = UNMember.getInstance().member(frienduserid);
        GlideUtils.load(activity, headView, member.getHeadurl());
        phoneNumberView.setText(StringUtils.settingphone(member.getPhonenumber()));
        nikenameView.setText(member.getNikename());
        // The unfriend action is hidden when the member shown is the owner, since the owner cannot
        // remove themselves.
        if (owner().getUserid() == frienduserid) {
            unfriendView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPressBack() {
        finish();
    }

    @OnClick({R.id.back_iv})
    public void back() {
        finish();
    }

    /**
     * Takes whichever member the members() map iterator yields first and caches it in the field,
     * so later calls skip the lookup. An empty map makes next() throw NoSuchElementException.
     */
    private Member owner() {
        if (owner == null) {
            owner = UNMember.getInstance().members().values().iterator().next();
        }
        return owner;
    }
}
