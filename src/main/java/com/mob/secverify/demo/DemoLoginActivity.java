/*
 * Login screen taking a number in the first field and a code in the second. The code button is
 * enabled only while the number field holds 11 characters, and it asks EtieNet to send a code to
 * that number. The login button checks both fields and the terms checkbox; when checkPermission
 * fails, it first shows a dialog explaining the storage and phone-state permissions, and every
 * path through that dialog ends in login. A successful login replaces the stored member, saves the
 * returned onlyid, starts tracking and the Tcp connection, and opens either the nickname page or
 * the main screen before closing. serverconfiguration fetches a tips text and a dwswitch value
 * each time onCreate runs.
 */
package com.mob.secverify.demo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.GsonBuilder;
import com.mob.MobSDK;
import com.mob.secverify.SecVerify;
import com.mob.secverify.demo.util.AppUtils;
import com.mob.secverify.demo.util.PhoneUtil;
import com.uni.wechatbottomnavigation.MainStoryBoard;
import com.velrotia.yiguanai.BaseApplication;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.base.PermissionUI;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.dialog.AskDialogSDK;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.net.ReadyFile;
import com.velrotia.yiguanai.sp.SPSaveUtils;
import com.velrotia.yiguanai.tcp.Tcp;
import com.velrotia.yiguanai.trace.TrackUtils;
import com.velrotia.yiguanai.ui.WebUI;
import com.velrotia.yiguanai.ui.nikename.NikeNameSettingUI;
import com.velrotia.yiguanai.utils.ToastUtils;
import com.velrotia.yiguanai.view.ClearEditText;
import com.velrotia.yiguanai.view.TimeButton;

import java.net.URLDecoder;

import xj.network.HttpException;
import xj.network.IResponseListener;

public class DemoLoginActivity extends PermissionUI implements View.OnClickListener, TextWatcher {

    private Button doLoginBtn;
    private TimeButton code_btn;
    private ClearEditText sec_verify_demo_login_usename;
    private ClearEditText sec_verify_demo_login_password;
    private AppCompatCheckBox checkbox;
    private TextView tipsView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop the layout draws behind a transparent status bar; on Marshmallow and
        // later, the second setSystemUiVisibility call replaces the first flag set with fullscreen
        // plus light status bar, which darkens the status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_demo_login);
        init();
        serverconfiguration();
    }

    private void init(){
        doLoginBtn = findViewById(R.id.sec_verify_demo_login_do_login);
        // The one-key login entry is clickable only when the intent extra logincode is 1; its
        // click just finishes this activity.
        if(getIntent().getIntExtra("logincode",0)==1){
            findViewById(R.id.onekeylogin_tv).setOnClickListener(this);
        }else{
            findViewById(R.id.onekeylogin_tv).setVisibility(View.GONE);
        }
        findViewById(R.id.privacy_tv).setOnClickListener(this);
        doLoginBtn.setOnClickListener(this);
        code_btn = findViewById(R.id.code_btn);
        code_btn.setOnClickListener(this);
        // Starts disabled; afterTextChanged enables it once the number is 11 characters long.
        code_btn.setEnabled(false);
        sec_verify_demo_login_usename = findViewById(R.id.sec_verify_demo_login_usename);
        sec_verify_demo_login_password = findViewById(R.id.sec_verify_demo_login_password);
        // Only the number field is watched, so edits to the code field never change the code
        // button.
        sec_verify_demo_login_usename.addTextChangedListener(this);
        // This id comes from the SecVerify library's R class, not the app's.
        this.checkbox = findViewById(com.mob.secverify.R.id.checkbox);
        tipsView = findViewById(R.id.tipsView);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Checks run in order: number, code, then the terms checkbox; the first one that fails
        // shows a toast and stops the click.
        if (id == doLoginBtn.getId()){
            if (sec_verify_demo_login_usename.getText().toString().length()==0){
                ToastUtils.showLong(DemoLoginActivity.this,"请输入手机号");
                return;
            }
            if (sec_verify_demo_login_password.getText().toString().length()==0){
                ToastUtils.showLong(DemoLoginActivity.this,"请输入手机号");
                return;
            }
            if (!checkbox.isChecked()) {
                ToastUtils.showLong(DemoLoginActivity.this,"请勾选条款");
                return;
            }
            hideKeyboard(v);
            String permission[]={Manifest.permission.READ_EXTERNAL_STORAGE
            ,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
            // When any of the three permissions is missing, a dialog explains them before anything
            // else; otherwise login runs at once.
            if (!checkPermission(permission)){
                AskDialogSDK dialog = new AskDialogSDK(this);
                dialog.setTitle("“易关爱”想要访问你的存储权限和设备信息权限");
                dialog.setContent("获取存储权限，当用户进行登录操作，接口会生成唯一标识ID，需将此唯一标识ID保存本机存储中，此唯一标识ID非常重要，是本软件当前登录账号在当前手机上的唯一标识，防止同一个账号在不同手机上登录，保证账号和设备的唯一性。若您拒绝以上权限，不影响用户继续使用软件。\n" +
                        "\n" +
                        "软件需要获取联网、网络状态变化、WiFi状态变化、读取手机状态信息共享给第三方友盟移动统计SDK，若您拒绝相关系统权限，仅会影响相关功能使用，软件其他功能仍可正常使用。\n" +
                        "\n" +
                        "涉及场景：\n" +
                        "\n" +
                        "1. 登录账户\n");
                dialog.setOnClickListener(new AskDialogSDK.OnClickListener() {
                    @Override
                    public void onClick(boolean isLeft, int drawable) {
                        // On the left choice, the checked toggle drawable stores analytics consent
                        // and calls initUm; login then runs after the permission request whatever
                        // isGrant is. The other choice logs in with no request.
                        if (isLeft){
                                if (drawable == R.drawable.sec_verify_demo_customized_toggle_button_checked) {
                                    SPSaveUtils.getInstance().um(true);
                                    ((BaseApplication)getApplication()).initUm();
                                }

                            requestPermissionAsk(new AskListener() {
                                @Override
                                public void Result(boolean isGrant) {
                                    login();
                                }
                            },permission);
                        }else {
                            login();
                        }
                    }
                });
                dialog.show();
            }else {
                login();
            }

        }
        if (id == code_btn.getId()){
            // Focus moves to the code field; the number is sent exactly as typed, and both
            // responses are only printed.
            sec_verify_demo_login_password.requestFocus();
            EtieNet.getInstance().sendlogincode(this, sec_verify_demo_login_usename.getText().toString(), "login", new IResponseListener() {
                @Override
                public void onResponse(String s) {
                    System.out.println("response1>"+s);
                }

                @Override
                public void onFail(HttpException e) {
                    System.out.println("response2>"+e.errMsg);
                }
            });
        }
        if (id==R.id.onekeylogin_tv) {
            finish();
        }
        if (id==R.id.privacy_tv) {
            // Opens the service agreement in WebUI, with channel metadata, version name, version
            // code and package name appended as query parameters.
            Bundle bd = new Bundle();
            bd.putString("name", "");
            String url = "https://www.service.example/serviceagreement.html?uc="
                    + AppUtils.getMetadata(this, "UMENG_CHANNEL")
                    + "&vername="
                    + PhoneUtil.getVerName(this)
                    + "&appcode="
                    + PhoneUtil.getVerCode(this)
                    + "&pn="
                    + getPackageName();
            bd.putString("url",url);
            Intent intent = new Intent(this, WebUI.class);
            intent.putExtras(bd);
            startActivity(intent);
        }
    }

    private void login(){
        // The install state is set to 2 before the request is sent; the progress HUD is dismissed
        // in both callbacks.
        SPSaveUtils.getInstance().setInstallnew(2);
        SVProgressHUD mSVProgressHUD = new SVProgressHUD(this);
        mSVProgressHUD.showWithStatus("加载中...");
        EtieNet.getInstance().isregisterorlogin(this,null,sec_verify_demo_login_usename.getText().toString()
                ,sec_verify_demo_login_password.getText().toString(),1,new IResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        mSVProgressHUD.dismiss();
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        // Only code "10000" counts as success; any other response just dismisses
                        // the HUD and shows nothing.
                        if(jsonObject!=null&& jsonObject.getString("code").equals("10000")){
                            // setInstall runs before initApp when Install() reports true.
                            if(SPSaveUtils.getInstance().Install()){
                                SPSaveUtils.getInstance().setInstall();
                                ((BaseApplication)getApplication()).initApp();
                            }
                            MobSDK.submitPolicyGrantResult(true,null);
                            // Stored members are cleared before the parsed owner is added.
                            UNMember.getInstance().deleteAll();
                            // The data field arrives URL-encoded and is decoded before parsing;
                            // its owner object is mapped to Member by Gson with nulls serialized.
                            JSONObject object= JSONObject.parseObject(URLDecoder.decode(jsonObject.getString("data")));
                            Member member= new GsonBuilder().serializeNulls().create().fromJson(object.getJSONObject("owner").toJSONString(), Member.class);
                            UNMember.getInstance().addOrUpdateMember(member);
                            TrackUtils.getInstance().startBaiduTraceWithService(member.getUserid());
                            SPSaveUtils.getInstance().login();
                            ReadyFile.writeOnlyid(object.getString("onlyid"));
                            Tcp.start(DemoLoginActivity.this);
                            // The next page depends on whether the member has a nickname; then the
                            // SecVerify auth page and this activity are closed.
                            goSuccessPage(member.getNikename());
                            SecVerify.finishOAuthPage();
                            finish();
                        }
                    }

                    @Override
                    public void onFail(HttpException e) {
                        mSVProgressHUD.dismiss();
                    }
                });
    }

    private void goSuccessPage(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            startActivity(new Intent(this, NikeNameSettingUI.class));
        } else {
            startActivity(new Intent(this, MainStoryBoard.class));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-runs onCreate on any configuration change, so the layout is inflated again, views are
        // re-bound and serverconfiguration runs again; text typed into the old views goes with
        // them.
        this.onCreate(null);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any length other than 11 disables the button; with 11 characters it is enabled only when
        // the TimeButton's getTime() is below zero, and otherwise its state is left as it is.
        if(TextUtils.isEmpty(s) || s.length()!=11){
            code_btn.setEnabled(false);
        }else if(code_btn.getTime()<0){
            code_btn.setEnabled(true);
        }

    }

    protected void hideKeyboard(View v)
    {
        InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()){
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void serverconfiguration(){
        EtieNet.getInstance().getserverconfiguration(this, 0, new IResponseListener() {
            @Override
            public void onResponse(String s) {
                JSONObject jsonObject = JSONObject.parseObject(s);
                if(jsonObject!=null&& jsonObject.getString("code").equals("10000")) {
                    // Here data is parsed without URL decoding; a missing indexdisplaycontent key
                    // clears the tips text, and fastjson's getIntValue yields 0 for a missing
                    // dwswitch.
                    JSONObject object = JSONObject.parseObject(jsonObject.getString("data"));
                    String content="";
                    if(object.containsKey("indexdisplaycontent")){
                        content= object.getString("indexdisplaycontent");
                    }
                    tipsView.setText(content);
                    SPSaveUtils.getInstance().dwswitch(object.getIntValue("dwswitch"));
                }
            }

            @Override
            public void onFail(HttpException e) {

            }
        });
    }

}
