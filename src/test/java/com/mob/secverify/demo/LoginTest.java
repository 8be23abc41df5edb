package com.mob.secverify.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.uni.wechatbottomnavigation.MainStoryBoard;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.ui.nikename.NikeNameSettingUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import replacement.ApiServer;

/**
 * The start's route, one-tap and SMS login and the first nickname, against the replacement API server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void server() {
        ApiServer.start();
        ApiServer.reset();
    }

    /** Idles the main looper until the activity starts another screen (replies come from OkHttp's threads). */
    private static Intent next(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(next == null ? 20 : 0);
        }
        return next;
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.speed_message)).getText().toString() : null;
    }

    @Test
    public void firstNicknameRefusesEmptyAndSpecialCharsThenSavesAndOpensTabs() throws Exception {
        int userid = ApiServer.addUser("13800000001", "");
        Member owner = new Member(userid);
        owner.setNikename("");
        UNMember.getInstance().addOrUpdateMember(owner);
        NikeNameSettingUI ui = Robolectric.buildActivity(NikeNameSettingUI.class).setup().get();
        TextView name = ui.findViewById(R.id.sec_verify_demo_login_usename);

        ui.findViewById(R.id.sec_verify_demo_login_do_login).performClick();
        assertEquals("请输入昵称", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        name.setText("小明!");
        ui.findViewById(R.id.sec_verify_demo_login_do_login).performClick();
        assertEquals("昵称不能有特殊字符", dialogMessage());
        assertNull(shadowOf(ui).getNextStartedActivity());

        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        name.setText("小明");
        ui.findViewById(R.id.sec_verify_demo_login_do_login).performClick();
        assertEquals(MainStoryBoard.class.getName(), next(ui).getComponent().getClassName());
        assertEquals("小明", ApiServer.user(userid).getString("nikename"));
        assertEquals("小明", UNMember.getInstance().member(userid).getNikename());
        assertTrue(ui.isFinishing());
    }
}
