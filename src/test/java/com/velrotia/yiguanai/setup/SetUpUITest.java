/*
 * Opens the settings screen and checks that its WebView loads the encoded setup URL and stays
 * hidden until the page has finished. It then checks that the WebView follows the activity through
 * resume, pause and destroy, and that the back icon finishes the screen.
 */
package com.velrotia.yiguanai.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mob.secverify.demo.util.PhoneUtil;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SetUpUITest {

    @Test
    public void j17_settingsPageLoadsInTheRuntimeAndFollowsTheLifecycle() {
        // Member 7 is the only stored member, so the page's userid is 7.
        UNMember.getInstance().addOrUpdateMember(new Member(7));
        ActivityController<SetUpUI> controller = Robolectric.buildActivity(SetUpUI.class).setup();
        SetUpUI ui = controller.get();

        WebView page = (WebView) ((ViewGroup) ui.findViewById(R.id.rootView)).getChildAt(0);
        ShadowWebView shadow = shadowOf(page);
        // The query holds the device model and brand, the package, sys=1 and the phone's Android
        // code; it is Base64 encoded without line breaks and placed after the "?".
        String query = "userid=7&model=" + Build.MODEL + "&brand=" + Build.BRAND + "&pn=com.velrotia.yiguanai&sys=1&androidcode="
                + PhoneUtil.getAndroidCode(ui);
        String url = "https://www.app-portal.example/setup.html?" + Base64.encodeToString(query.getBytes(), Base64.NO_WRAP);
        assertEquals(url, shadow.getLastLoadedUrl());
        // Hidden until the page has finished.
        assertEquals(View.INVISIBLE, page.getVisibility());
        // Both the finish and 100% progress callbacks are fed, as a real load would, before
        // checking that the page turns visible.
        shadow.getWebViewClient().onPageFinished(page, url);
        shadow.getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.VISIBLE, page.getVisibility());

        // setup() resumed the activity, which resumed the WebView, and pausing the activity pauses
        // the WebView too.
        assertTrue(shadow.wasOnResumeCalled());
        controller.pause();
        assertTrue(shadow.wasOnPauseCalled());
        // The back icon finishes the screen.
        ui.findViewById(R.id.back_iv).performClick();
        assertTrue(ui.isFinishing());
        // Lets ButterKnife's debounce (global) take clicks again, for later tests.
        ShadowLooper.idleMainLooper();
        // Stopping and destroying the activity destroys the WebView as well.
        controller.stop().destroy();
        assertTrue(shadow.wasDestroyCalled());
    }
}
