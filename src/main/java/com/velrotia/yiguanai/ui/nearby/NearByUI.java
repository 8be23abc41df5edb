/*
 * Lets the user turn a proximity reminder for one friend on or off and pick its distance, sending
 * each change to the server and keeping the local member record in step. onInitView loads the
 * friend's Member by the "frienduserid" extra, shows the stored switch and distance, and only then
 * attaches both listeners. A radio change or a switch flip calls updateFriendNearRemindSwitch with
 * the current switch state and the checked button's distance. When the reply carries code "10000"
 * the Member is updated and saved through UNMember; other codes and failed requests put the
 * widgets back with their listeners detached, so the rollback sends no second request.
 */
package com.velrotia.yiguanai.ui.nearby;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.base.BaseUI;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.net.EtieNet;

import xj.network.HttpException;
import xj.network.IResponseListener;

public class NearByUI extends BaseUI
        implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.switchView)
    SwitchCompat switchView;

    /**
     * Account the request is sent for; see owner().
     */
    private Member owner;
    /**
     * Friend's cached record; it also supplies the switch state used for rollback.
     */
    private Member member;

    private int frienduserid;
    /**
     * View id of the last distance button the server accepted; rollback re-checks it.
     */
    private int distanceid;

    @Override
    public void onInitView(Bundle bundle) {
        setContentView(R.layout.nearby_ui);
        ButterKnife.bind(this);

        frienduserid = getIntent().getExtras().getInt("frienduserid");
        member = UNMember.getInstance().member(frienduserid);
        System.out.println("switch:"+member.getFriendcareswitch()+"     distance:"+member.getFriendcaredistance());

        // The stored switch is 1 for on; any other value shows it off.
        switchView.setChecked( member.getFriendcareswitch()==1);
        switch (member.getFriendcaredistance()) {
            case 100:
                radioGroup.check(R.id.radio100);
                distanceid = R.id.radio100;
                break;
            case 200:
                radioGroup.check(R.id.radio200);
                distanceid = R.id.radio200;
                break;
            case 500:
                radioGroup.check(R.id.radio500);
                distanceid = R.id.radio500;
                break;
            case 1000:
                radioGroup.check(R.id.radio1000);
                distanceid = R.id.radio1000;
                break;
            // Any other stored distance, such as 0 or 300, shows and records the 500 button.
            default:
                radioGroup.check(R.id.radio500);
                distanceid = R.id.radio500;
                break;
        }


        // Attached last, so the checks made above do not send a request while the screen opens.
        switchView.setOnCheckedChangeListener(this);
        radioGroup.setOnCheckedChangeListener(this);
    }


    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPressBack() {
        finish();
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }


    @Override
    public void onWidgetClick(View v) {

    }

    /**
     * Lazily caches the first Member from the map UNMember.members() returns; if that map is
     * empty, next() throws NoSuchElementException.
     */
    private Member owner() {
        if (owner == null) {
            owner = UNMember.getInstance().members().values().iterator().next();
        }
        return owner;
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Each radio button's tag holds its distance as text, so a tag of "200" gives 200; a
        // button without a numeric tag makes parseInt throw.
        RadioButton radioButton = findViewById(radioGroup.getCheckedRadioButtonId());
        Integer distance = Integer.parseInt(radioButton.getTag().toString());

        SVProgressHUD mSVProgressHUD = new SVProgressHUD(activity);
        mSVProgressHUD.showWithStatus("加载中...");
        // Picking a distance also turns the reminder on. Detaching the listener first keeps this
        // from firing the switch handler, so one request goes out, carrying switch 1.
        if (!switchView.isChecked()) {
            switchView.setOnCheckedChangeListener(null);
            switchView.setChecked(true);
            switchView.setOnCheckedChangeListener(this);
        }
        EtieNet.getInstance().updateFriendNearRemindSwitch(
                activity, owner().getUserid(), frienduserid,
                switchView.isChecked() ? 1 : 0,
                distance, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        mSVProgressHUD.dismiss();
                        JSONObject responseJson = JSONObject.parseObject(response);
                        if (responseJson != null) {
                            if (responseJson.getString("code").equals("10000")) {
                                // Only a confirmed choice moves distanceid, so a later rollback
                                // returns to the last distance the server accepted.
                                distanceid = checkedId;
                                member.setFriendcaredistance(distance);
                                member.setFriendcareswitch(switchView.isChecked() ? 1 : 0);
                                System.out.println("switch:"+member.getFriendcareswitch()+"     distance:"+member.getFriendcaredistance());
                                UNMember.getInstance().addOrUpdateMember(member);
                            } else {
                                // Detaching both listeners around the rollback keeps these
                                // programmatic changes from sending new requests; the switch
                                // returns to the value still held in member.
                                radioGroup.setOnCheckedChangeListener(null);
                                radioGroup.check(distanceid);
                                radioGroup.setOnCheckedChangeListener(NearByUI.this);

                                switchView.setOnCheckedChangeListener(null);
                                switchView.setChecked(member.getFriendcareswitch() == 1);
                                switchView.setOnCheckedChangeListener(NearByUI.this);
                            }
                        }
                    }

                    @Override
                    public void onFail(HttpException e) {
                        mSVProgressHUD.dismiss();
                        radioGroup.setOnCheckedChangeListener(null);
                        radioGroup.check(distanceid);
                        radioGroup.setOnCheckedChangeListener(NearByUI.this);

                        switchView.setOnCheckedChangeListener(null);
                        switchView.setChecked(member.getFriendcareswitch() == 1);
                        switchView.setOnCheckedChangeListener(NearByUI.this);
                    }
                });
    }

    /**
     * Handles a flip of the switch. It sends the new state together with the distance currently
     * checked, and on success stores only the switch value, leaving the distance unchanged.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        RadioButton radioButton = findViewById(radioGroup.getCheckedRadioButtonId());
        Integer distance = Integer.parseInt(radioButton.getTag().toString());

        SVProgressHUD mSVProgressHUD = new SVProgressHUD(activity);
        mSVProgressHUD.showWithStatus("加载中...");
        EtieNet.getInstance().updateFriendNearRemindSwitch(
                activity, owner().getUserid(), frienduserid,
                switchView.isChecked() ? 1 : 0,
                distance, new IResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        mSVProgressHUD.dismiss();
                        JSONObject responseJson = JSONObject.parseObject(response);
                        if (responseJson != null) {
                            if (responseJson.getString("code").equals("10000")) {
                                member.setFriendcareswitch(switchView.isChecked() ? 1 : 0);
                                System.out.println("switch:"+member.getFriendcareswitch()+"     distance:"+member.getFriendcaredistance());
                                UNMember.getInstance().addOrUpdateMember(member);
                            } else {
                                switchView.setOnCheckedChangeListener(null);
                                // toggle() reverses the flip the user just made; the listener is
                                // detached so the reversal sends no request.
                                switchView.toggle();
                                switchView.setOnCheckedChangeListener(NearByUI.this);
                            }
                        }
                    }

                    @Override
                    public void onFail(HttpException e) {
                        mSVProgressHUD.dismiss();
                        switchView.setOnCheckedChangeListener(null);
                        switchView.toggle();
                        switchView.setOnCheckedChangeListener(NearByUI.this);
                    }
                });

    }
}
