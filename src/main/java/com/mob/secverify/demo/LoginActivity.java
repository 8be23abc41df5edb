/*
 * Runs a one-tap phone-number login on top of the SecVerify SDK, and falls back to
 * DemoLoginActivity when that path breaks off. onCreate records privacy consent and, if the SDK
 * reports support, fetches server settings; each response branch then runs preVerify, whose
 * success calls login, which registers custom views and styling and opens the authorization page
 * through verify. The token from that page goes, after an optional permission prompt, to
 * tokenToPhone, which exchanges it with the app server, stores the returned member, starts
 * follow-on services and opens nickname setup or the main screen. devMode, isPreVerifyDone,
 * indexdisplaycontent and the progress HUD are shared across these asynchronous callbacks. The
 * failure branches of preVerify, the page callback, the token request and the server exchange each
 * start the fallback screen as a cleared new task and finish this activity.
 */
package com.mob.secverify.demo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.GsonBuilder;
import com.mob.MobSDK;
import com.mob.PrivacyPolicy;
import com.mob.secverify.CustomUIRegister;
import com.mob.secverify.CustomViewClickListener;
import com.mob.secverify.GetTokenCallback;
import com.mob.secverify.OAuthPageEventCallback;
import com.mob.secverify.PageCallback;
import com.mob.secverify.PreVerifyCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.VerifyResult;
import com.mob.secverify.demo.entity.LoginResult;
import com.mob.secverify.demo.exception.DemoException;
import com.mob.secverify.demo.ui.component.CommonProgressDialog;
import com.mob.secverify.demo.ui.component.PrivacyDialog;
import com.mob.secverify.demo.util.CustomizeUtils;
import com.mob.secverify.ui.AgreementPage;
import com.mob.tools.utils.ResHelper;
import com.mob.tools.utils.SharePrefrenceHelper;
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
import com.velrotia.yiguanai.ui.nikename.NikeNameSettingUI;

import java.net.URLDecoder;
import java.util.ArrayList;

import xj.network.HttpException;
import xj.network.IResponseListener;

/**
 * 登录界面
 */
public class LoginActivity extends PermissionUI implements View.OnClickListener {
    private static final int REQUEST_CODE = 1001;
    private static final String TAG = "LoginActivity";
    /**
     * When true, preVerify failures, unexpected page callback codes and verify errors are shown as
     * toasts, and preVerify failures are also logged; switchDevMode flips it.
     */
    private boolean devMode = false;
    /**
     * showExceptionMsg closes the authorization page itself only when this equals 1.
     */
    private int defaultUi = 0;
    private boolean isFirstTime = true;
    private boolean isVerifySupport = false;
    /**
     * Starts true, so the flag only blocks login while a preVerify call is in flight; preVerify
     * clears it and both of its callbacks set it again.
     */
    private boolean isPreVerifyDone = true;
    String mobToken;
    /**
     * Shown in onCreate with an initializing status and dismissed on the first page callback of
     * verify; tokenToPhone uses its own local HUD instead.
     */
    private SVProgressHUD mSVProgressHUD;
    /**
     * Set right before SecVerify.verify so the page-opened listener can log how many milliseconds
     * the authorization page took to appear.
     */
    private long starttime;
    /**
     * Filled from the server configuration response before preVerify runs, then passed to
     * CustomizeUtils.buildCustomView in addCustomView; stays empty when the response lacks the key
     * or the request fails.
     */
    private String indexdisplaycontent = "";
    /**
     * Opened on the privacy preference file by showMobPrivacyDirect or showMobPrivacy and kept so
     * the privacy dialog callbacks can write the isGrant flag later.
     */
    private SharePrefrenceHelper sharePrefrenceHelper;

    /**
     * Sets the layout and status bar, records privacy consent, then branches: with SDK support the
     * flow continues asynchronously through serverconfiguration, otherwise the fallback login
     * screen replaces this one. The HUD is created after the branch, so it is also shown when
     * finish has already been called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mob_login);
        // From Lollipop the content is laid out behind a transparent status bar whose background
        // the window draws itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // setSystemUiVisibility replaces the earlier flags rather than adding to them, so from
            // Marshmallow the result is fullscreen layout with dark status bar icons and without
            // LAYOUT_STABLE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // Consent is submitted to MobSDK before any SecVerify call below.
        showMobPrivacyDirect();
        // Checked here to choose the path and again in login right before verify.
        isVerifySupport = SecVerify.isVerifySupport();
        if (isVerifySupport) {
            serverconfiguration();
        } else {
            // The fallback screen is started from MobSDK's application context, which needs
            // FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK alongside it removes this task's activities so
            // the fallback becomes the task root. logincode 0 is used on each failure path in this
            // class, while the custom view click in CustomViewClickCallback uses 1.
            Intent intent = new Intent(MobSDK.getContext(), DemoLoginActivity.class);
            intent.putExtra("logincode", 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            MobSDK.getContext().startActivity(intent);
            finish();
        }
        mSVProgressHUD = new SVProgressHUD(LoginActivity.this);
        mSVProgressHUD.showWithStatus("初始化...");
    }

    /**
     * Entered from the preVerify success callback. It refuses to run while pre-verification is
     * pending and registers the custom view and portrait styling before SecVerify.verify builds
     * the page.
     */
    private void login() {
        if (!isPreVerifyDone) {
            Toast.makeText(LoginActivity.this, "请等待预登录完成", Toast.LENGTH_SHORT).show();
            return;
        }
        // 添加自定义视图
        addCustomView();
        // 设置自定义样式
        customizeUi();
        // Asks the SDK to close the page after login; tokenToPhone and several click handlers
        // still call finishOAuthPage explicitly.
        SecVerify.autoFinishOAuthPage(true);
        isVerifySupport = SecVerify.isVerifySupport();
        if (isVerifySupport) {
            verify();
        } else {
            Toast.makeText(LoginActivity.this, "当前环境不支持", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records consent without a dialog: on the first run, when isGrant is unset in the privacy
     * preferences, it submits a positive grant to MobSDK and stores the flag, so later launches
     * return at once.
     */
    private void showMobPrivacyDirect() {
        sharePrefrenceHelper = new SharePrefrenceHelper(MobSDK.getContext());
        sharePrefrenceHelper.open("privacy", 1);
        if (sharePrefrenceHelper.getBoolean("isGrant")){
            return;
        }
        submitPolicyGrantResult(true);
        sharePrefrenceHelper.putBoolean("isGrant", true);
    }

    private void submitPolicyGrantResult(boolean isGrant) {
        MobSDK.submitPolicyGrantResult(isGrant, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    //收到权限回调结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called only from the serverconfiguration callbacks, so indexdisplaycontent is settled before
     * login builds the custom view. Success continues straight into login; failure replaces this
     * screen with the fallback login.
     */
    private void preVerify() {
        isPreVerifyDone = false;
        // Timeout 5000 and debug mode are set before the preVerify request so they apply to it.
        SecVerify.setTimeOut(5000);
        SecVerify.setDebugMode(true);
        SecVerify.preVerify(new PreVerifyCallback() {
            @Override
            public void onComplete(Void data) {
                if (devMode) {
                    Toast.makeText(LoginActivity.this, "预登录成功", Toast.LENGTH_SHORT).show();
                }
                // Set before login is called, otherwise the guard in login would reject the call
                // with the waiting toast.
                isPreVerifyDone = true;
                login();
            }

            @Override
            public void onFailure(VerifyException e) {
                // Set on failure too, so the flag is never left false after a finished request.
                isPreVerifyDone = true;
                Throwable t = e.getCause();
                // The cause message, when present, becomes a third line of the dev-mode message.
                String cause = t == null ? null : t.getMessage();
                if (devMode) {
                    Log.e(TAG, "preVerify failed", e);
                    StringBuilder builder = new StringBuilder("错误码: ").append(e.getCode()).append("\n错误信息: ").append(e.getMessage());
                    if (!TextUtils.isEmpty(cause)) {
                        builder.append("\n详细信息: ").append(cause);
                    }
                    Log.e(TAG, builder.toString());
                    Toast.makeText(LoginActivity.this, builder.toString(), Toast.LENGTH_SHORT).show();
                }
                // Same fallback redirect as in onCreate, with logincode 0, followed by finishing
                // this activity.
                Intent intent = new Intent(MobSDK.getContext(), DemoLoginActivity.class);
                intent.putExtra("logincode", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MobSDK.getContext().startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Registers logging-only listeners for authorization page events, then opens the page.
     * PageCallback reports page codes and acts on them, while GetTokenCallback receives either the
     * token, passed on to tokenToPhone, or an error, passed to showExceptionMsg.
     */
    private void verify() {
        SecVerify.OtherOAuthPageCallBack(new OAuthPageEventCallback() {
            @Override
            public void initCallback(OAuthPageEventResultCallback callback) {
                callback.pageOpenCallback(new PageOpenedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, (System.currentTimeMillis()) + " pageOpened");
                        // Elapsed time since starttime gives the page open latency; for example
                        // starttime 1000 and an open at 1450 logs 450ms.
                        Log.e(TAG, (System.currentTimeMillis() - starttime) + "ms is the time pageOpen take ");
                    }
                });

                // 设置点击登录按钮的回调
                callback.loginBtnClickedCallback(new LoginBtnClickedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, (System.currentTimeMillis()) + " loginBtnClicked");
                    }
                });

                // 设置关闭授权页触发的回调函数
                callback.agreementPageClosedCallback(new AgreementPageClosedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, (System.currentTimeMillis()) + " agreementPageClosed");
                    }
                });

                // 设置协议页触发的回调函数
                callback.agreementPageOpenedCallback(new AgreementClickedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, (System.currentTimeMillis()) + " agreementPageOpened");
                    }
                });

                // 设置自定义协议1触发时的回调函数
                callback.cusAgreement1ClickedCallback(new CusAgreement1ClickedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, (System.currentTimeMillis()) + " cusAgreement1ClickedCallback");
                    }
                });

                // 设置自定义协议2触发时的回调函数
                callback.cusAgreement2ClickedCallback(new CusAgreement2ClickedCallback() {
                    @Override
                    public void handle() {
                        Log.i(TAG, (System.currentTimeMillis()) + " cusAgreement2ClickedCallback");
                    }
                });

                // 设置 checkbox 状态变化的回调函数
                callback.checkboxStatusChangedCallback(new CheckboxStatusChangedCallback() {
                    @Override
                    public void handle(boolean b) {
                        Log.i(TAG, (System.currentTimeMillis()) + " current status is " + b);
                    }
                });

                // 设置页面关闭触发的回调
                callback.pageCloseCallback(new PageClosedCallback() {
                    @Override
                    public void handle() {
                    }
                });
            }
        });

        starttime = System.currentTimeMillis();

        // 拉起授权页
        SecVerify.verify(new PageCallback() {
            @Override
            public void pageCallback(int i, String s) {
                Log.e(TAG, i + " pageCallback " + s);
                // The initializing HUD from onCreate is dismissed on every page callback, whatever
                // the code.
                mSVProgressHUD.dismiss();
                // Only codes 6119140 and 6119150 skip the fallback; any other code abandons
                // one-tap login for DemoLoginActivity. For example 6119150 skips this block and is
                // handled below, while 6119140 only dismisses the HUD and leaves the page open.
                if (i != 6119140 && i != 6119150) {
                    com.mob.secverify.demo.ui.component.CommonProgressDialog.dismissProgressDialog();
                    if (devMode) {
                        Toast.makeText(LoginActivity.this, i + " " + s, Toast.LENGTH_SHORT).show();
                    }
                    Intent intent = new Intent(MobSDK.getContext(), DemoLoginActivity.class);
                    intent.putExtra("logincode", 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MobSDK.getContext().startActivity(intent);
                    finish();
                }
                // For 6119150 both the authorization page and this activity are closed without
                // starting another screen.
                if (i == 6119150) {
                    // 关闭授权页
                    SecVerify.finishOAuthPage();
                    // 当前activity关闭
                    LoginActivity.this.finish();
                }

            }
        },

                new GetTokenCallback() {
                    @Override
                    public void onComplete(final VerifyResult data) {
                        // All three permissions must already be granted to skip the prompt;
                        // otherwise an explanatory dialog is shown first. Every branch of that
                        // dialog ends in tokenToPhone with the same result, so a refusal never
                        // blocks login.
                        boolean per = checkPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE });
                        if (!per) {
                            AskDialogSDK askDialogSDK = new AskDialogSDK(LoginActivity.this);
                            askDialogSDK.setTitle("“易关爱”想要访问你的存储权限和设备信息权限");
                            askDialogSDK.setContent("获取存储权限，当用户进行登录操作，接口会生成唯一标识ID，需将此唯一标识ID保存本机存储中，此唯一标识ID非常重要，是本软件当前登录账号在当前手机上的唯一标识，防止同一个账号在不同手机上登录，保证账号和设备的唯一性。若您拒绝以上权限，不影响用户继续使用软件。\n" +
                                    "\n" +
                                    "软件需要获取联网、网络状态变化、WiFi状态变化、读取手机状态信息共享给第三方友盟移动统计SDK，若您拒绝相关系统权限，仅会影响相关功能使用，软件其他功能仍可正常使用。\n" +
                                    "\n" +
                                    "涉及场景：\n" +
                                    "\n" +
                                    "1. 登录账户\n");
                            askDialogSDK.setOnClickListener(new AskDialogSDK.OnClickListener() {
                                @Override
                                public void onClick(boolean clickRight, int res) {
                                    if (clickRight) {
                                        // The dialog reports the drawable of its toggle; only the
                                        // checked drawable sets the um preference to true and
                                        // calls initUm on the application, before the system
                                        // permission request.
                                        if (res == R.drawable.sec_verify_demo_customized_toggle_button_checked) {
                                            SPSaveUtils.getInstance().um(true);
                                            ((BaseApplication)getApplication()).initUm();
                                        }
                                        requestPermissionAsk(new AskListener(){
                                            @Override
                                            public void Result(boolean pass) {
                                                // The pass value is ignored, so tokenToPhone runs
                                                // whether or not the permissions were granted.
                                                tokenToPhone(data);
                                            }
                                        },Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE);
                                    } else {
                                        tokenToPhone(data);
                                    }
                                }
                            });
                            askDialogSDK.show();

                        } else {
                            tokenToPhone(data);
                        }

                    }

                    @Override
                    public void onFailure(VerifyException e) {
                        // Token errors end in the fallback screen through showExceptionMsg and
                        // goResultActivity.
                        showExceptionMsg(e);
                    }
                });
    }

    /**
     * Exchanges the SDK verification result with the app server through EtieNet.isregisterorlogin
     * and turns the reply into a logged-in session. A null result only sets the install marker and
     * dismisses the dialog, leaving this activity open. A successful reply replaces the stored
     * member, starts follow-on services and navigates onward; any other reply, an unparsed body or
     * a network failure replaces this screen with the fallback login.
     */
    private void tokenToPhone(final VerifyResult data) {
        // Written before the null check, so it runs on every call.
        SPSaveUtils.getInstance().setInstallnew(2);
        com.mob.secverify.demo.ui.component.CommonProgressDialog.dismissProgressDialog();
        if (data != null) {
            Log.d(TAG, "verify result received");
            // A local HUD, shadowing the field, covers only the server exchange and is dismissed
            // in both response paths.
            final SVProgressHUD mSVProgressHUD = new SVProgressHUD(LoginActivity.this);
            mSVProgressHUD.showWithStatus("加载中...");
            EtieNet.getInstance().isregisterorlogin(LoginActivity.this, data, null, null,0, new IResponseListener() {
                @Override
                public void onResponse(String var) {
                    mSVProgressHUD.dismiss();
                    JSONObject jo = JSONObject.parseObject(var);
                    // A null parse result is handled as a network failure by calling onFail(null).
                    if (jo != null){
                        // Only code "10000" counts as a successful login. Any other code, a missing
                        // one or a body that is no JSON object sends the user to the fallback login
                        // screen.
                        if ("10000".equals(jo.getString("code"))) {
                            // When SPSaveUtils.Install() is true, setInstall is stored and
                            // BaseApplication.initApp runs, both before any member data is
                            // written.
                            if (SPSaveUtils.getInstance().Install()){
                                SPSaveUtils.getInstance().setInstall();
                                ((BaseApplication)getApplication()).initApp();
                            }
                            // Stored members are cleared before the account from this reply is
                            // added.
                            UNMember.getInstance().deleteAll();
                            // The data field arrives as URL-encoded JSON text; this local data
                            // shadows the VerifyResult parameter inside the block. Its owner
                            // object becomes the Member and its onlyid string is written by
                            // ReadyFile.
                            JSONObject data = JSONObject.parseObject(URLDecoder.decode(jo.getString("data")));
                            // The owner object is turned back into JSON text by fastjson and then
                            // mapped onto Member with Gson.
                            Member member = (new GsonBuilder()).serializeNulls().create().fromJson(data.getJSONObject("owner").toJSONString(), Member.class);
                            UNMember.getInstance().addOrUpdateMember(member);
                            // The follow-on steps run in this order: tracing with the new member's
                            // userid, login flag, onlyid file, long connection, then page close
                            // and navigation.
                            TrackUtils.getInstance().startBaiduTraceWithService(member.getUserid());
                            SPSaveUtils.getInstance().login();
                            ReadyFile.writeOnlyid(data.getString("onlyid"));
                            // 启动长连接
                            Tcp.start(LoginActivity.this);
                            // Closed explicitly before the next screen is started, then this
                            // activity finishes.
                            SecVerify.finishOAuthPage();
                            goSuccessPage(member.getNikename());
                            finish();
                        }else {
                            Intent intent = new Intent(MobSDK.getContext(), DemoLoginActivity.class);
                            intent.putExtra("logincode", 0);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            MobSDK.getContext().startActivity(intent);
                            finish();
                        }
                    } else {
                        onFail(null);
                    }
                }
                @Override
                public void onFail(HttpException error) {
                    mSVProgressHUD.dismiss();
                    Intent intent = new Intent(MobSDK.getContext(), DemoLoginActivity.class);
                    intent.putExtra("logincode", 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MobSDK.getContext().startActivity(intent);
                    finish();

                }
            });
        }
    }
    /**
     * A null or empty nickname sends the user to NikeNameSettingUI, any other value to
     * MainStoryBoard; both starts go through this class's startActivity override and so get the
     * slide transition.
     */
    private void goSuccessPage(String nikename) {
        if (TextUtils.isEmpty(nikename)) {
            startActivity(new Intent(LoginActivity.this, NikeNameSettingUI.class));
        } else {
            startActivity(new Intent(LoginActivity.this, MainStoryBoard.class));
        }
    }
    /**
     * Turns a verify failure into the fallback: closes the page when defaultUi is 1, dismisses the
     * demo progress dialog, logs the exception and builds code, message and optional cause text
     * that is shown only in dev mode, then hands off to goResultActivity.
     */
    public void showExceptionMsg(VerifyException e) {
        if (defaultUi == 1) {
            SecVerify.finishOAuthPage();
        }
        com.mob.secverify.demo.ui.component.CommonProgressDialog.dismissProgressDialog();
        Log.e(TAG, "verify failed", e);
        int code = e.getCode();
        String msg = e.getMessage();
        Throwable t = e.getCause();
        String cause = t == null ? null : t.getMessage();
        StringBuilder builder = new StringBuilder("错误码: ").append(code)
                .append("\n错误信息: ").append(msg);

        if (!TextUtils.isEmpty(cause)) {
            builder.append("\n详细信息: ").append(cause);
        }

        if (devMode) {
            Toast.makeText(LoginActivity.this, builder.toString(), Toast.LENGTH_SHORT).show();
        }

        // goResultActivity also calls finishOAuthPage, so the page is closed on this path even
        // when defaultUi is not 1.
        goResultActivity(null);
    }
    /**
     * Unlike the numbered variants, this does not call setLandUiSettings.
     */
    private void customizeUi() {
        SecVerify.setUiSettings(CustomizeUtils.customizeUi());
    }

    /**
     * Variants 1 to 4 pair portrait settings with landscape ones: 1 and 4 supply landscape
     * layouts, while 2 and 3 pass null for landscape.
     */
    private void customizeUi1() {
        SecVerify.setUiSettings(CustomizeUtils.customizeUi1());
        SecVerify.setLandUiSettings(CustomizeUtils.customizeUi5(LoginActivity.this));  // 横向
    }

    private void customizeUi2() {
        SecVerify.setUiSettings(CustomizeUtils.customizeUi2());
        SecVerify.setLandUiSettings(null);
    }

    private void customizeUi3() {
        SecVerify.setUiSettings(CustomizeUtils.customizeUi3());
        SecVerify.setLandUiSettings(null);
    }

    private void customizeUi4() {
        SecVerify.setUiSettings(CustomizeUtils.customizeUi4());
        SecVerify.setLandUiSettings(CustomizeUtils.customizeLandUi4());  // 横向
    }

    /**
     * Registers the content view built from indexdisplaycontent and a title bar holding one text
     * view, each with a CustomViewClickCallback whose mode picks the action: LOGIN for the content
     * view, CUSTOMIZED_TITLE for the title bar, which closes the page on any click.
     */
    private void addCustomView() {
        // 添加自定义view
        View child = CustomizeUtils.buildCustomView(MobSDK.getContext(),indexdisplaycontent);
        CustomUIRegister.addCustomizedUi(child, new CustomViewClickCallback(CustomViewClickCallback.LOGIN));
        // 自定义标题栏样式
        ArrayList<View> titleBarChilds = new ArrayList<>();
        TextView title = new TextView(MobSDK.getContext());
        title.setText("返回");
        // The CUSTOMIZED_TITLE callback does not check ids, so this id does not affect which
        // action runs.
        title.setId(R.id.customized_view_id_div);
        title.setTextColor(Color.BLACK);
        title.setTextSize(16);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // 35 dp is converted to pixels for the screen density, for example 70 px at density 2.
        layoutParams.leftMargin = ResHelper.dipToPx(LoginActivity.this, 35);
        title.setLayoutParams(layoutParams);
        titleBarChilds.add(title);

        CustomUIRegister.addTitleBarCustomizedUi(titleBarChilds, new CustomViewClickCallback(CustomViewClickCallback.CUSTOMIZED_TITLE));
    }

    /**
     * 添加自定义样式
     */
    private void addCustomView1() {
        // 添加自定义view
        View child = CustomizeUtils.buildCustomView(this,indexdisplaycontent);

        // Button 1 switches to style 3 with the views from addCustomView3 and refreshes the open
        // page; addCustomView3's button 1 switches back to this view with style 2, so the two
        // alternate.
        CustomUIRegister.addCustomizedUi(child, new CustomViewClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                switch (id) {
                    case R.id.customized_view_id:
                        break;
                    case R.id.customized_btn_id_1:
                        customizeUi3();
                        addCustomView3();
                        SecVerify.refreshOAuthPage();
                        break;
                    default:
                        break;
                }
            }
        });

        // 设置 loading view
        View loadingView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.sec_verify_demo_loading, null);
        // Full-size, centred layout for the loading view registered below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(params);
        CustomUIRegister.setCustomizeLoadingView(loadingView);
    }

    /**
     * Button 1 acts as a cancel: the page and the progress dialog are closed and a cancel toast is
     * shown; customized_view_id does nothing, and any other id shows an empty toast.
     */
    private void addCustomView2() {
        // 添加自定义view
        View child = CustomizeUtils.buildCustomView2(this);

        CustomUIRegister.addCustomizedUi(child, new CustomViewClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                switch (id) {
                    case R.id.customized_view_id:
                        break;
                    case R.id.customized_btn_id_1:
                        // 关闭授权页
                        SecVerify.finishOAuthPage();
                        // 关闭loading dialog
                        com.mob.secverify.demo.ui.component.CommonProgressDialog.dismissProgressDialog();
                        Toast.makeText(LoginActivity.this, "用户取消登录", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(LoginActivity.this, "", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Every click, unknown ids included, ends by dismissing the progress dialog and toasting the
     * text picked in the switch, which stays empty for unmatched ids.
     */
    private void addCustomView3() {
        // 添加自定义view
        View child = CustomizeUtils.buildCustomView3(this);

        CustomUIRegister.addCustomizedUi(child, new CustomViewClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                String text = "";
                switch (id) {
                    case R.id.customized_btn_id_0:
                        SecVerify.finishOAuthPage();
                        text = "关闭返回 ";
                        break;
                    case R.id.customized_btn_id_1:
                        addCustomView1();
                        customizeUi2();
                        SecVerify.refreshOAuthPage();
                        text = "按钮1 clicked";
                        break;
                    case R.id.customized_btn_id_3:
                        // 关闭授权页
                        SecVerify.finishOAuthPage();

                        text = "登录返回";
                        break;
                    default:
                        break;
                }

                com.mob.secverify.demo.ui.component.CommonProgressDialog.dismissProgressDialog();
                Toast.makeText(LoginActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Registers the content view with no click listener and passes null for both the title bar
     * views and their listener.
     */
    private void addCustomView4() {
        View child = CustomizeUtils.buildCustomView4(MobSDK.getContext());
        CustomUIRegister.addCustomizedUi(child, null);

        CustomUIRegister.addTitleBarCustomizedUi(null, null);
    }

    /**
     * Shared failure exit: starts the fallback screen, closes the authorization page, finishes
     * this activity and then dismisses the SDK's own CommonProgressDialog, a different class from
     * the demo one used elsewhere in this file.
     */
    private void goResultActivity(LoginResult loginResult) {
        Intent intent = new Intent(MobSDK.getContext(), DemoLoginActivity.class);
        intent.putExtra("logincode", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MobSDK.getContext().startActivity(intent);
        SecVerify.finishOAuthPage();
        this.finish();
        com.mob.secverify.ui.component.CommonProgressDialog.dismissProgressDialog();
    }

    /**
     * Vibrates for 500 ms, from Oreo through a one-shot effect with amplitude 20 on the 1 to 255
     * scale, before that through the older call. Does nothing when no vibrator service is
     * returned.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(500, 20));
            } else {
                vibrator.vibrate(500);
            }
        }
    }

    /**
     * Static, so it holds no reference to the activity and navigates through MobSDK's context.
     * customUI selects the action: LOGIN opens the fallback screen with logincode 1 when
     * customized_view_id is clicked, CUSTOMIZED_TITLE closes the authorization page, SHOW_VIEW
     * only checks ids. After the switch the demo progress dialog is dismissed, except on the
     * SHOW_VIEW early return.
     */
    private static class CustomViewClickCallback implements CustomViewClickListener {

        private int customUI;
        private static final int LOGIN = 0;
        private static final int CUSTOMIZED_TITLE = 1;
        /**
         * Modes with no case, such as 2 or 3, fall through the switch and only dismiss the dialog.
         */
        private static final int SHOW_VIEW = 4;

        public CustomViewClickCallback(int customUI) {
            this.customUI = customUI;
        }

        @Override
        public void onClick(View v) {
            System.out.println(customUI + " CustomViewClickCallback " + v.getId());
            switch (customUI) {
                case LOGIN:
                    switch (v.getId()) {
                        case R.id.customized_view_id:
                            Intent intent = new Intent(MobSDK.getContext(), DemoLoginActivity.class);
                            intent.putExtra("logincode", 1);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            MobSDK.getContext().startActivity(intent);
                            break;
                        default:
                            break;
                    }
                    break;
                case CUSTOMIZED_TITLE:
                    SecVerify.finishOAuthPage();
                    break;
                case SHOW_VIEW:
                    switch (v.getId()) {
                        case R.id.customized_view_id:
                            // 不关闭 loading dialog
                            return;
                        case R.id.customized_btn_id_1:

                            break;
                        default:
                            break;
                    }
                    break;
            }
            CommonProgressDialog.dismissProgressDialog();
        }
    }

    /**
     * devMode gates the diagnostic toasts in preVerify, verify and showExceptionMsg.
     */
    private void switchDevMode() {
        if (devMode) {
            devMode = false;
            Toast.makeText(LoginActivity.this, "开发者模式：Off", Toast.LENGTH_SHORT).show();
        } else {
            devMode = true;
            Toast.makeText(LoginActivity.this, "开发者模式：On", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Calls onCreate again, which re-inflates the layout and repeats the whole flow: privacy
     * check, support check, server configuration, preVerify and a fresh initializing HUD stored in
     * the field.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onCreate(null);
    }

    /**
     * Dialog-based counterpart of showMobPrivacyDirect: while isGrant is unset it fetches the
     * policy asynchronously, shows a dialog whose title phrase links to the policy page, and
     * submits the user's choice.
     */
    private void showMobPrivacy() {
        sharePrefrenceHelper = new SharePrefrenceHelper(MobSDK.getContext());
        sharePrefrenceHelper.open("privacy", 1);
        if (sharePrefrenceHelper.getBoolean("isGrant")){
            return;
        }
        MobSDK.getPrivacyPolicyAsync(1, new PrivacyPolicy.OnPolicyListener() {
            @Override
            public void onComplete(PrivacyPolicy data) {
                if (data != null) {
                    final String url = data.getContent();
                    String privacyPolicyText = getResources().getString(R.string.sec_verify_demo_privacy_text);
                    SpannableString clickableContent = new SpannableString(privacyPolicyText);
                    String agreeText = getResources().getString(R.string.sec_verify_demo_privacy_title);
                    // The colour and click spans cover the first occurrence of the title string
                    // within the privacy text; for example a title at index 10 with length 6 spans
                    // 10 to 16.
                    int start = privacyPolicyText.indexOf(agreeText);
                    clickableContent.setSpan(new ForegroundColorSpan(Color.parseColor("#FE7A4E")), start, start + agreeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    clickableContent.setSpan(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Keeps the link coloured but not underlined.
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                            AgreementPage agreementPage = new AgreementPage();
                            Intent intent = new Intent();
                            // The policy content returned by MobSDK is passed as the agreement
                            // URL.
                            intent.putExtra("extra_agreement_url", url);
                            agreementPage.show(LoginActivity.this, intent);
                        }
                    }, start, start + agreeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    PrivacyDialog.showPrivacyDialog(LoginActivity.this, clickableContent, new ResultListener() {
                        @Override
                        public void onComplete(Object data) {
                            submitPolicyGrantResult(true);
                            sharePrefrenceHelper.putBoolean("isGrant", true);
                        }

                        @Override
                        public void onFailure(DemoException e) {
                            // Accept and decline both store isGrant, so the dialog is not offered
                            // again; only the submitted grant differs.
                            submitPolicyGrantResult(false);
                            sharePrefrenceHelper.putBoolean("isGrant", true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Nothing is stored on failure, so the next call fetches the policy again.
                Log.d(TAG, "隐私协议内容文本获取失败");
            }
        });
    }

    /**
     * Every startActivity call on this activity, as in goSuccessPage, gets the slide transition;
     * starts through MobSDK.getContext() bypass this override.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // 指定切换效果
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // 指定切换效果
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * finish applies the slide transition too, including after the fallback redirects.
     */
    @Override
    public void finish() {
        super.finish();
        // 指定切换效果
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Fetches server settings and then continues with preVerify in each response branch: on code
     * 10000 it first stores indexdisplaycontent, empty when the key is absent, and the dwswitch
     * value; another code, an unparsed body or a network failure goes straight to preVerify.
     */
    private void serverconfiguration(){
        EtieNet.getInstance().getserverconfiguration(LoginActivity.this ,0, new IResponseListener() {
            @Override
            public void onResponse(String var) {
                JSONObject jo = JSONObject.parseObject(var);
                if (jo != null){
                    if (jo.getString("code").equals("10000")){
                        JSONObject data = JSONObject.parseObject(jo.getString("data"));
                        indexdisplaycontent = data.containsKey("indexdisplaycontent")?data.getString("indexdisplaycontent"):"";
                        // getIntValue yields 0 when dwswitch is missing.
                        SPSaveUtils.getInstance().dwswitch(data.getIntValue("dwswitch"));
                        preVerify();
                    }else{
                        preVerify();
                    }
                }else{
                    preVerify();
                }
            }

            @Override
            public void onFail(HttpException error) {
                preVerify();
            }
        });

    }
}
