/*
 * Runs the login screens in Robolectric against local replacement API and IM servers that every
 * test starts and resets. Server replies arrive on OkHttp threads, so the helpers poll. next idles
 * the main looper until a screen is started, and waits on server state use short sleeps. Each step
 * builds the expected screen from the started intent. The asserts read the stored login state, the
 * member table, toasts, dialogs and the IM server's handshakes.
 */
package com.mob.secverify.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belletor.im.netty.NettyTcpClient;
import com.mob.secverify.OAuthPageActivity;
import com.mob.secverify.SecVerify;
import com.uni.wechatbottomnavigation.MainStoryBoard;
import com.velrotia.yiguanai.BaseApplication;
import com.velrotia.yiguanai.MainActivity;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.sp.SPSaveUtils;
import com.velrotia.yiguanai.ui.UiTests;
import com.velrotia.yiguanai.ui.WebUI;
import com.velrotia.yiguanai.ui.nikename.NikeNameSettingUI;
import com.velrotia.yiguanai.view.TimeButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import replacement.ApiServer;
import replacement.ImServer;

/**
 * The start's route, one-tap and SMS login and the first nickname, against the replacement servers.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Cast to the app's own class to reach mClient, which the one-tap test reads.
     */
    private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

    @Before
    public void servers() {
        // Each server is started and then reset, so users, codes and handshakes from an earlier
        // test are gone.
        ApiServer.start();
        ApiServer.reset();
        ImServer.start();
        ImServer.reset();
        // Granted up front so that screens checking these permissions do not stop to ask.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void noSimNoLink() {
        // No SIM number, so a following test gets no one-tap login unless it sets one itself.
        SecVerify.setSimNumber(null);
        // Closes the IM link that a login may have opened.
        NettyTcpClient.getInstance().close();
    }

    /** Idles the main looper until a screen is started (replies come from OkHttp's threads). */
    private static Intent next(Activity activity) throws InterruptedException {
        Intent next = null;
        // Polls for at most 500 rounds of about 20 ms, close to ten seconds. On timeout it returns
        // null, and the caller's getComponent call then fails the test.
        for (int i = 0; i < 500 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
            // No sleep once a screen has been found.
            Thread.sleep(next == null ? 20 : 0);
        }
        return next;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Checks that the intent targets the expected screen, then builds that screen from the
        // same intent so its extras arrive.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Searches depth first: the first view whose whole text equals the given text wins, and
        // null means none matched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is closed. It assumes some dialog has been shown,
        // since the text comes from that dialog's speed_message view.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.speed_message)).getText().toString() : null;
    }

    @Test
    public void startRoutesToLoginWhenNobodyIsLoggedIn() throws Exception {
        Activity start = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Nobody is stored as logged in, so the start screen routes to LoginActivity.
        assertEquals(LoginActivity.class.getName(), next(start).getComponent().getClassName());
    }

    @Test
    public void oneTapLoginStoresMemberStartsTraceAndImThenAsksNickname() throws Exception {
        // Setting a SIM number makes one-tap login available and supplies the number the login
        // uses.
        SecVerify.setSimNumber("13900000002");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        OAuthPageActivity page = open(OAuthPageActivity.class, next(login));
        // The button is found by its label.
        withText(page.getWindow().getDecorView(), "本机号码一键登录").performClick();

        // The nickname screen is started from the login screen, not from the one-tap page.
        open(NikeNameSettingUI.class, next(login));
        assertTrue(SPSaveUtils.getInstance().islogin());
        Member owner = UNMember.getInstance().owner();
        assertEquals("13900000002", owner.getPhonenumber());
        // The trace client is named after the owner's userid.
        assertEquals(String.valueOf(owner.getUserid()), app.mClient.getGatheringEntityName());
        boolean handshake = false;
        // Polls up to 250 times at 20 ms, about five seconds, for an IM handshake whose
        // head.fromId is the owner's userid.
        for (int i = 0; i < 250 && !handshake; i++) {
            Thread.sleep(20);
            for (JSONObject msg : ImServer.handshakes()) {
                handshake |= msg.getJSONObject("head").getIntValue("fromId") == owner.getUserid();
            }
        }
        assertTrue(handshake);
        assertTrue(page.isFinishing() && login.isFinishing());
    }

    @Test
    public void withoutSimOneTapFallsBackToSmsLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // With no SIM number set, the login screen starts the SMS screen instead.
        open(DemoLoginActivity.class, next(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void smsLoginChecksPhoneCodeAndTermsThenOpensTabs() throws Exception {
        ApiServer.addUser("13800000003", "老王");
        DemoLoginActivity demo = Robolectric.buildActivity(DemoLoginActivity.class).setup().get();
        TextView phone = demo.findViewById(R.id.sec_verify_demo_login_usename);
        TextView code = demo.findViewById(R.id.sec_verify_demo_login_password);
        TimeButton send = demo.findViewById(R.id.code_btn);
        View login = demo.findViewById(R.id.sec_verify_demo_login_do_login);

        demo.findViewById(R.id.privacy_tv).performClick();
        // The privacy link opens the web screen on the service agreement.
        assertTrue(open(WebUI.class, next(demo)).getIntent().getStringExtra("url").contains("serviceagreement.html"));
        // Ten digits keep the send button disabled; the eleven digits below enable it.
        phone.setText("1380000000");
        assertFalse(send.isEnabled());
        phone.setText("13800000003");
        assertTrue(send.isEnabled());
        send.performClick();
        assertFalse(send.isEnabled());
        // getTime returns the seconds left, so a value above 0 means the countdown is running.
        assertTrue(send.getTime() > 0);

        // No code yet: refused (the check reads the code field, not the send button's label).
        login.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // The code is sent off the main thread, so the test polls the server for it for up to
        // about five seconds.
        for (int i = 0; i < 250 && ApiServer.lastSmsCode("13800000003") == null; i++) {
            Thread.sleep(20);
        }
        code.setText(ApiServer.lastSmsCode("13800000003"));
        login.performClick();
        // Phone and code are filled in, but the terms box is still unchecked.
        assertEquals("请勾选条款", ShadowToast.getTextOfLatestToast());
        // With the terms now checked, an empty phone number is refused.
        phone.setText("");
        ((CheckBox) demo.findViewById(com.mob.secverify.R.id.checkbox)).setChecked(true);
        login.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000003");
        login.performClick();
        open(MainStoryBoard.class, next(demo));
        // The nickname is taken from the server's user record.
        assertEquals("老王", UNMember.getInstance().owner().getNikename());
        assertTrue(SPSaveUtils.getInstance().islogin());
    }

    @Test
    public void firstNicknameRefusesEmptyAndSpecialCharsThenSavesAndOpensTabs() throws Exception {
        // The nickname is empty both on the server and in the local member table.
        int userid = ApiServer.addUser("13800000001", "");
        Member owner = new Member(userid);
        owner.setNikename("");
        UNMember.getInstance().addOrUpdateMember(owner);
        NikeNameSettingUI ui = Robolectric.buildActivity(NikeNameSettingUI.class).setup().get();
        TextView name = ui.findViewById(R.id.sec_verify_demo_login_usename);

        ui.findViewById(R.id.sec_verify_demo_login_do_login).performClick();
        assertEquals("请输入昵称", dialogMessage());
        // Dismissing and idling makes the next getLatestDialog return the next dialog rather than
        // this one.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        name.setText("小明!");
        ui.findViewById(R.id.sec_verify_demo_login_do_login).performClick();
        assertEquals("昵称不能有特殊字符", dialogMessage());
        // An invalid name starts no screen.
        assertNull(shadowOf(ui).getNextStartedActivity());

        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        name.setText("小明");
        // Without the server the spinner goes and the screen stays.
        ApiServer.stop();
        ui.findViewById(R.id.sec_verify_demo_login_do_login).performClick();
        // This is the spinner shown for the save; until waits for it to close after the request
        // fails.
        Dialog hud = ShadowDialog.getLatestDialog();
        UiTests.until(() -> !hud.isShowing());
        // The server is back, so the same click now saves.
        ApiServer.start();
        ui.findViewById(R.id.sec_verify_demo_login_do_login).performClick();
        open(MainStoryBoard.class, next(ui));
        // The name is saved both on the server and in the local member table.
        assertEquals("小明", ApiServer.user(userid).getString("nikename"));
        assertEquals("小明", UNMember.getInstance().member(userid).getNikename());
        assertTrue(ui.isFinishing());

        // The server ended the session (another code than 10000): the spinner goes too.
        NikeNameSettingUI again = Robolectric.buildActivity(NikeNameSettingUI.class).setup().get();
        // The logout for this user goes through EtieNet before the save is tried.
        UiTests.call(l -> EtieNet.getInstance().userloginout(again, userid, l));
        again.findViewById(R.id.sec_verify_demo_login_do_login).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        UiTests.until(() -> !refused.isShowing());
    }
}
