/*
 * Checks AddMemberUI's phone search against ApiServer for the three outcomes shown on its add
 * button: a registered user who is not yet a friend, an existing friend, and an unregistered
 * number. The add request is confirmed by reading the other user's message list back from the
 * server, and the unregistered case by the SMS invitation intent.
 */
package com.velrotia.yiguanai.ui.addmember;

import static com.velrotia.yiguanai.ui.UiTests.click;
import static com.velrotia.yiguanai.ui.UiTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.ui.UiTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import replacement.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AddMemberTest {

    @Test
    public void searchShowsAddAddedOrNotRegisteredAndAddSendsARequest() throws Exception {
        int me = UiTests.owner("13800000001", "我");
        // The second user is registered but not yet a friend; the third is made the owner's friend
        // up front.
        int wang = ApiServer.addUser("13800000002", "老王");
        ApiServer.addFriend(me, ApiServer.addUser("13800000003", "小李"));
        AddMemberUI ui = Robolectric.buildActivity(AddMemberUI.class).setup().get();
        TextView add = ui.findViewById(R.id.addView);

        search(ui, "13800000002", "添加");
        assertEquals("老王", ((TextView) ui.findViewById(R.id.nikenameView)).getText().toString());
        click(add);
        until(() -> "已发送好友请求，请等待对方同意".equals(ShadowToast.getTextOfLatestToast()));
        // The friend request lands in the other user's message list, whose first entry names the
        // owner as frienduserid with istype 3.
        JSONObject request = UiTests.call(l -> EtieNet.getInstance().messagelogginglist(ui, wang, 1, l)).getJSONArray("list").getJSONObject(0);
        assertEquals(me, request.getIntValue("frienduserid"));
        assertEquals(3, request.getIntValue("istype"));

        search(ui, "13800000003", "已添加");
        // For an existing friend the invite area stays hidden; only an unregistered number expands
        // it.
        assertEquals(View.GONE, ui.findViewById(R.id.expandView).getVisibility());

        search(ui, "13800000009", "暂未注册");
        assertEquals(View.VISIBLE, ui.findViewById(R.id.expandView).getVisibility());
        click(ui.findViewById(R.id.smsView1));
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("smsto:13800000009", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("邀请"));
    }

    /**
     * Types the phone number, taps search and waits until the add button's label becomes the
     * expected text, since the outcome comes from the server.
     */
    private static void search(AddMemberUI ui, String phone, String shown) throws Exception {
        ((EditText) ui.findViewById(R.id.phoneView)).setText(phone);
        click(ui.findViewById(R.id.searchView));
        TextView add = ui.findViewById(R.id.addView);
        until(() -> shown.equals(add.getText().toString()));
    }
}
