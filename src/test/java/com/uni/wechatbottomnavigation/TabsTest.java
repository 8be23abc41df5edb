/*
 * Drives the tab host in Robolectric as a logged-in owner: each test builds MainStoryBoard, taps
 * one tab and checks what that tab loads or opens. The web tabs are checked through their WebView
 * shadow, using the last loaded URL, the commands the page sends as "open:" navigations, and
 * reloads. The profile tab is checked through the screens its rows start and the stored values its
 * switches change. Started screens are read from the host's queue of started intents, and each
 * read consumes one, so every tap that opens a screen is followed by exactly one read.
 */
package com.uni.wechatbottomnavigation;

import static com.velrotia.yiguanai.ui.UiTests.click;
import static com.velrotia.yiguanai.ui.UiTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baidu.track.model.MessageEvent;
import com.velrotia.yiguanai.MainActivity;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.setup.SetUpUI;
import com.velrotia.yiguanai.sp.SPSaveUtils;
import com.velrotia.yiguanai.ui.UiTests;
import com.velrotia.yiguanai.ui.account.AccountUI;
import com.velrotia.yiguanai.utils.CommonUtil;
import com.velrotia.yiguanai.utils.Parameter;
import com.velrotia.yiguanai.vip.HLXibAlertVipDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import replacement.ApiServer;

/** J1 (logged in), J7, J8, J9: the tab host and its web and profile tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * Owner's user id, set before each test; it appears in the web tabs' URLs and keys both the
     * local member store and the server's user records.
     */
    private int me;

    @Before
    public void loggedIn() {
        // Runs before every test, so each one starts logged in as this owner; j1 expects the
        // nickname given here in nikenameView.
        me = UiTests.owner("13800000001", "我");
    }

    /**
     * setup() creates, starts and resumes the host before the tap; the click on the given tab view
     * is what switches to that tab and loads its content.
     */
    private static MainStoryBoard tab(int id) {
        MainStoryBoard host = Robolectric.buildActivity(MainStoryBoard.class).setup().get();
        click(host.findViewById(id));
        return host;
    }

    /** The page sends a command: an "open:" navigation with its JSON. */
    private static void command(WebView web, String json) throws Exception {
        // Hands the URL-encoded JSON straight to the tab's WebViewClient as a page navigation, so
        // the command handling runs without any page; e.g. {"action":"vip"} becomes
        // open:%7B%22action%22%3A%22vip%22%7D.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "open:" + URLEncoder.encode(json, "UTF-8"));
    }

    /** The screen the last tap opened, with its "name" extra for pages. */
    private static String opened(Activity host) {
        // Takes the next intent off the host's started-activity queue; if nothing was started it
        // is null and the next line throws, so call this only right after a tap that opens a
        // screen.
        Intent next = shadowOf(host).getNextStartedActivity();
        String name = next.getStringExtra("name");
        return next.getComponent().getShortClassName() + (name == null ? "" : " " + name + " " + next.getStringExtra("url"));
    }

    /**
     * Shared by both web tabs: an open command must start a page with its title and URL, and a vip
     * command must show the VIP dialog synchronously, since the dialog is checked at once without
     * until.
     */
    private static void pageCommandsOpenAPageAndTheVipDialog(Activity host, WebView web) throws Exception {
        command(web, "{\"action\":\"open\",\"title\":\"详情\",\"url\":\"https://pages.example/d.html\"}");
        assertEquals(".ui.WebUI 详情 https://pages.example/d.html", opened(host));
        command(web, "{\"action\":\"vip\"}");
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof HLXibAlertVipDialog && vip.isShowing());
    }

    @Test
    public void j1_loggedInStartShowsTheTabsWithTheMapFirst() throws Exception {
        // A login leaves the install-new flag at 2; a logged-in start still goes to the tabs.
        SPSaveUtils.getInstance().setInstallnew(2);
        // The install-new flag of 2 set above lets the launcher go on to the tabs; the intent it
        // started is then used to build the host, as a real launch would.
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainStoryBoard.class.getName(), next.getComponent().getClassName());

        MainStoryBoard host = Robolectric.buildActivity(MainStoryBoard.class, next).setup().get();
        // The first tab is selected without any tap.
        assertTrue(host.findViewById(R.id.tab_weixin).isSelected());
        // The four labels are joined by single spaces so one assert checks every text and their
        // order.
        assertEquals("足迹 共享位置 寻人 我的", ((TextView) host.findViewById(R.id.tab_weixin)).getText() + " "
                + ((TextView) host.findViewById(R.id.tab_contact)).getText() + " "
                + ((TextView) host.findViewById(R.id.tab_find)).getText() + " "
                + ((TextView) host.findViewById(R.id.tab_profile)).getText());
        assertEquals("我", ((TextView) host.findViewById(R.id.nikenameView)).getText().toString());

        // J20: a friend's track is for VIP members; the server's 20040 shows the VIP dialog over the tabs.
        int wang = ApiServer.addUser("13800000002", "老王");
        // The friend link and the locally stored member set up a track request that the server
        // answers with 20040.
        ApiServer.addFriend(me, wang);
        UiTests.store(wang);
        // A new intent of this type asks the host for that user's track; the VIP dialog appears
        // only once the server's reply is handled, so the check waits with until instead of
        // asserting at once.
        host.onNewIntent(new Intent().putExtra("userid", wang).putExtra("type", "GotoMapViewVCNotification"));
        until(() -> ShadowDialog.getLatestDialog() instanceof HLXibAlertVipDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j7_shareLocationPageWithItsQueryCommandsAndReload() throws Exception {
        // Makes WeChat count as installed, which is why the expected query carries isweixin=1 and
        // isqq=0.
        UiTests.installWechat();
        MainStoryBoard host = tab(R.id.tab_contact);
        assertTrue(host.findViewById(R.id.tab_contact).isSelected());
        WebView web = host.findViewById(R.id.webView);
        // The query is userid, then whatever Parameter.builder adds, then the two install flags;
        // the whole string is Base64 encoded without line breaks and placed after the "?", so a
        // change to any part changes the expected URL.
        String query = "userid=" + me + Parameter.builder(host) + "&isweixin=1&isqq=0";
        assertEquals("https://www.host2.example/shareloc_1.5.html?" + Base64.encodeToString(query.getBytes(), Base64.NO_WRAP),
                shadowOf(web).getLastLoadedUrl());
        pageCommandsOpenAPageAndTheVipDialog(host, web);

        // The refresh arrives as an EventBus event; exactly one reload shows the tab reloads once
        // for it and that nothing reloaded the page before.
        EventBus.getDefault().post(new MessageEvent(new Bundle(), "FlushShareLocationNotification"));
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void j8_lostPersonPageWithTheOwnersIdAndItsCommands() throws Exception {
        MainStoryBoard host = tab(R.id.tab_find);
        WebView web = host.findViewById(R.id.webView);
        // Unlike the share-location tab, this URL carries its parameters in plain text.
        assertEquals("https://n.host1.example/2017/losts.html?userid=" + me + "&isandroid=android&packagename=com.velrotia.yiguanai",
                shadowOf(web).getLastLoadedUrl());
        pageCommandsOpenAPageAndTheVipDialog(host, web);
    }

    @Test
    public void j9_profileRowsSwitchesAndVipInfo() throws Exception {
        // The server's VIP state is set before the tab opens, so the profile's fetch returns it;
        // the tab then fills vipinfoView and updates the stored member's viptype from that reply.
        ApiServer.setVip(me, 1, "年费会员 2030-01-01到期");
        MainStoryBoard host = tab(R.id.tab_profile);
        until(() -> "年费会员 2030-01-01到期".equals(((TextView) host.findViewById(R.id.vipinfoView)).getText().toString()));
        assertEquals(1, UNMember.getInstance().member(me).getViptype());

        // Each click is read right after it, because reads consume the started-intent queue in
        // order; reordering the clicks without moving their reads would shift every later match.
        click(host.findViewById(R.id.accountView));
        assertEquals(AccountUI.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        click(host.findViewById(R.id.settingView));
        assertEquals(SetUpUI.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        click(host.findViewById(R.id.vipView));
        assertTrue(opened(host).startsWith(".ui.WebUI 升级 https://www.service.example/phonePayAndroid.html?"));
        click(host.findViewById(R.id.aboutView));
        assertTrue(opened(host).startsWith(".ui.WebUI 关于 https://www.service.example/guanyu_android.html?"));
        click(host.findViewById(R.id.gexinghua));
        // The gxh=0 and zwts=0 pages are compared whole, while the upgrade and about pages are
        // compared by prefix only.
        assertEquals(".ui.WebUI 个性化推送服务 https://www.service.example/wap/app/gexinghua.html?gxh=0", opened(host));
        click(host.findViewById(R.id.offsitepush));
        assertEquals(".ui.WebUI 站外推送 https://www.service.example/wap/app/zhanwaituisong.html?zwts=0", opened(host));
        policy(host, R.id.gexinghua_tv);
        assertEquals(".ui.WebUI 个性化推荐政策 https://www.service.example/wap/app/personalizedpolicy.html", opened(host));
        policy(host, R.id.offsitepush_tv);
        assertEquals(".ui.WebUI 站外推送政策 https://www.service.example/wap/app/offsitepush.html", opened(host));

        // isshow defaults to true (see StorageTest), so one tap stores false.
        toggle(host, R.id.switchView);
        assertFalse(SPSaveUtils.getInstance().isshow());
        // dontView goes through the server: the test waits until the local member shows
        // canioperate 1, then checks the server's record agrees.
        toggle(host, R.id.dontView);
        until(() -> UNMember.getInstance().member(me).getCanioperate() == 1);
        assertEquals(1, ApiServer.user(me).getIntValue("canioperate"));
        // Without the server the switch returns to the stored value.
        ApiServer.stop();
        // With the server stopped the second tap fails and the switch is set back to checked,
        // matching the stored canioperate of 1; until is needed because the failure arrives
        // asynchronously.
        toggle(host, R.id.dontView);
        until(() -> ((CompoundButton) host.findViewById(R.id.dontView)).isChecked());
        // Restarted before the last toggle so later calls reach the server again.
        ApiServer.start();
        // The auto-start switch turns off the app's own receivers, checked through
        // CommonUtil.canComponent.
        toggle(host, R.id.autoapp_csb);
        assertFalse(CommonUtil.canComponent(host, "com.sunfusheng.daemon.DaemonReceiver"));
        assertFalse(CommonUtil.canComponent(host, "com.taobao.accs.EventReceiver"));
        // The switched receivers are the app's own (declared), as a phone's package manager requires.
        for (String receiver : new String[]{"com.sunfusheng.daemon.DaemonReceiver",
                "io.dcloud.appstream.receiver.DaemonReceiver", "com.taobao.accs.EventReceiver"}) {
            // getReceiverInfo throws NameNotFoundException for an undeclared component, which
            // fails the test; MATCH_DISABLED_COMPONENTS keeps the receivers that were just
            // disabled findable.
            host.getPackageManager().getReceiverInfo(new ComponentName(host, receiver), PackageManager.MATCH_DISABLED_COMPONENTS);
        }
    }

    /** A tap on the policy link in the row's text. */
    private static void policy(Activity host, int id) {
        // The row's text must be a Spanned holding at least one ClickableSpan, otherwise the cast
        // or the index fails; the first span is clicked with the row as its view.
        Spanned text = (Spanned) ((TextView) host.findViewById(id)).getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(host.findViewById(id));
    }

    /** A user's tap on a switch (the tab ignores changes made in code). */
    private static void toggle(Activity host, int id) {
        CompoundButton button = host.findViewById(id);
        // Pressed state wraps the toggle so the tab's change handling treats it as a user's tap;
        // it is cleared afterwards so the next toggle starts like a fresh tap.
        button.setPressed(true);
        button.toggle();
        button.setPressed(false);
    }
}
