/*
 * Checks the lost-person screen flow. With the install-new flag at 2, MainActivity starts
 * MissingUI, whose WebView loads the page for user 0 and whose title is the app label. Commands
 * reach the screen as open: URLs carrying URL-encoded JSON, passed straight to the WebView client,
 * so no page script has to run. The home button clears the flag and returns to MainActivity, which
 * then sends the logged-out user to login.
 */
package com.velrotia.yiguanai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.mob.secverify.demo.LoginActivity;
import com.velrotia.yiguanai.MainActivity;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.sp.SPSaveUtils;
import com.velrotia.yiguanai.ui.missing.MissingUI;
import com.velrotia.yiguanai.vip.HLXibAlertVipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

/** J8: the lost-person screen the start opens after a logout, its page and its commands. */
@RunWith(RobolectricTestRunner.class)
public class MissingUITest {

    /**
     * Wraps the JSON in an open: URL encoded as UTF-8, and returns whether the screen's WebView
     * client handled it instead of loading it.
     */
    private static boolean command(WebView web, String json) throws Exception {
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "open:" + URLEncoder.encode(json, "UTF-8"));
    }

    @Test
    public void startOpensThePageWhoseCommandsOpenPagesAndTheVipDialog() throws Exception {
        // With the flag at 2, the start is expected to open MissingUI rather than the login
        // screen.
        SPSaveUtils.getInstance().setInstallnew(2);
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MissingUI.class.getName(), next.getComponent().getClassName());

        MissingUI ui = Robolectric.buildActivity(MissingUI.class, next).setup().get();
        WebView web = ui.findViewById(R.id.webView);
        // The page is requested with userid 0, since no user is logged in during this test.
        assertEquals("https://lostpages.example/2017/losts.html?userid=0&isandroid=android&packagename=com.velrotia.yiguanai",
                shadowOf(web).getLastLoadedUrl());
        assertEquals(ui.getApplicationInfo().loadLabel(ui.getPackageManager()).toString(),
                ((TextView) ui.findViewById(R.id.title_tv)).getText().toString());

        // An open action starts WebUI, passing the title as the name extra and the URL as the url
        // extra.
        assertTrue(command(web, "{\"action\":\"open\",\"title\":\"走失详情\",\"url\":\"https://lostpages.example/d.html\"}"));
        Intent page = shadowOf(ui).getNextStartedActivity();
        assertEquals(WebUI.class.getName(), page.getComponent().getClassName());
        assertEquals("走失详情", page.getStringExtra("name"));
        assertEquals("https://lostpages.example/d.html", page.getStringExtra("url"));

        // A vip action shows HLXibAlertVipDialog; the handler's return value is not checked here.
        command(web, "{\"action\":\"vip\"}");
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof HLXibAlertVipDialog && vip.isShowing());
    }

    @Test
    public void homeClearsTheInstallNewFlagAndReturnsToTheStart() {
        SPSaveUtils.getInstance().setInstallnew(2);
        MissingUI ui = Robolectric.buildActivity(MissingUI.class).setup().get();
        ui.findViewById(R.id.home_iv).performClick();

        // A value of 0 after the home tap shows the flag was actually reset from 2.
        assertEquals(0, SPSaveUtils.getInstance().Installnew());
        assertEquals(MainActivity.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ui.isFinishing());
        // The start no longer comes back here: nobody is logged in, so it goes to login.
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
