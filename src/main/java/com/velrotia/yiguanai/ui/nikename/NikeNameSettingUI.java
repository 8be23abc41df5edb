/*
 * Lets the user set a nickname and, once the server accepts it, opens the main screen. onInitView
 * binds the views and fills the field from the locally stored member. afterTextChanged swaps the
 * button background as the field becomes empty or non-empty. update() checks the input, sends a
 * filtered name while a progress indicator is shown, and on success saves the name locally before
 * leaving. owner() loads the member lazily and caches it in a field that the response callback
 * also reads.
 */
package com.velrotia.yiguanai.ui.nikename;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.uni.wechatbottomnavigation.MainStoryBoard;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.base.BaseUI;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.dialog.SpeedDialog;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.utils.StringUtils;
import com.velrotia.yiguanai.view.ClearEditText;

import xj.network.HttpException;
import xj.network.IResponseListener;

public class NikeNameSettingUI extends BaseUI implements TextWatcher {
    @BindView(R.id.sec_verify_demo_login_usename)
    ClearEditText sec_verify_demo_login_usename;
    @BindView(R.id.sec_verify_demo_login_do_login)
    Button sec_verify_demo_login_do_login;

    /**
     * Filled by owner(); the response callback reads this field directly and relies on the owner()
     * call made earlier in update().
     */
    private Member owner;
    @OnClick({R.id.sec_verify_demo_login_do_login})
    public void update() {
        hideKeyboard(sec_verify_demo_login_usename);
        // An empty field shows a "please enter a nickname" notice and sends nothing.
        if (sec_verify_demo_login_usename.getText().length() == 0) {
            new SpeedDialog(activity, 3)
                    .setTitle("提示")
                    .setMessage("请输入昵称")
                    .show();
            return;
        }
        // A name rejected by StringUtils.isRightName shows a "nickname cannot contain special
        // characters" notice and returns focus to the field.
        if (!StringUtils.isRightName(sec_verify_demo_login_usename.getText().toString())) {
            sec_verify_demo_login_usename.requestFocus();
            new SpeedDialog(activity, 3)
                    .setTitle("提示")
                    .setMessage("昵称不能有特殊字符")
                    .show();
            return;
        }
        SVProgressHUD hud = new SVProgressHUD(activity);
        hud.showWithStatus("加载中...");
        // Sends the name under the key "userremark". Every character except ASCII digits, ASCII
        // letters and CJK ideographs U+4E00–U+9FA5 is dropped first, so "ab c!1" is sent as
        // "abc1".
        EtieNet.getInstance().updateuserinfo(activity, owner().getUserid(), "userremark", sec_verify_demo_login_usename.getText().toString().replaceAll("[^0-9a-zA-Z\\u4e00-\\u9fa5]", ""), new IResponseListener() {
            @Override
            public void onResponse(String response) {
                hud.dismiss();
                JSONObject object = JSONObject.parseObject(response);
                if (object!=null) {
                    // Only the code "10000" counts as success; any other code leaves the screen
                    // open without a message.
                    if (object.getString("code").equals("10000")) {
                        owner.setNikename(sec_verify_demo_login_usename.getText().toString());
                        UNMember.getInstance().addOrUpdateMember(owner);
                        Intent intent = new Intent(activity, MainStoryBoard.class);
                        // Opens the main screen and finishes this one, so pressing back does not
                        // return to the form.
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onFail(HttpException httpException) {
                hud.dismiss();
            }
        });
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.nikename_setting_ui);
        ButterKnife.bind(this);
        // The text is set before the listener is added, so filling it does not trigger
        // afterTextChanged and the button keeps its layout background until the first edit.
        sec_verify_demo_login_usename.setText(owner().getNikename());
        sec_verify_demo_login_usename.addTextChangedListener(this);
        showKeyboard(sec_verify_demo_login_usename);
    }

    @Override
    public void onPressBack() {
        finish();
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    private Member owner() {
        if (owner == null) {
            // Takes the first value from the stored members map; if the map is empty, next()
            // throws NoSuchElementException.
            owner = UNMember.getInstance().members().values().iterator().next();
        }
        return owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the background changes; the button stays clickable, and update() still rejects an
        // empty field.
        if (!TextUtils.isEmpty(s) && s.length()!=0) {
            sec_verify_demo_login_do_login.setBackgroundResource(R.drawable.sec_verify_demo_shape_rectangle);
        } else {
            sec_verify_demo_login_do_login.setBackgroundResource(R.drawable.bg_button_enable);
        }
    }
}
