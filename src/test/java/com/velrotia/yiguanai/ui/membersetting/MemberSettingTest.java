/*
 * Runs the member settings screen against the replacement ApiServer. It sets up an owner and one
 * friend and reaches the screen through the tab host's name view. It then checks the shown name
 * and the masked phone, and the two history screens the settings screen starts with the friend's
 * id. Last, unfriending must close the screen, remove the friend locally and on the server, and
 * leave the host showing the owner again.
 */
package com.velrotia.yiguanai.ui.membersetting;

import static com.velrotia.yiguanai.ui.UiTests.click;
import static com.velrotia.yiguanai.ui.UiTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.uni.wechatbottomnavigation.MainStoryBoard;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.ui.UiTests;
import com.velrotia.yiguanai.ui.fencehistory.FenceHistoryUI;
import com.velrotia.yiguanai.ui.nearbyhistory.NearByHistoryUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import replacement.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MemberSettingTest {

    @Test
    public void showsTheFriendOpensHistoriesAndUnfriends() throws Exception {
        int me = UiTests.owner("13800000001", "我");
        int wang = ApiServer.addUser("13800000002", "老王");
        ApiServer.addFriend(me, wang);
        UiTests.store(wang);
        // Opened from the map tab's name while it shows the friend; the owner's name opens nothing.
        ActivityController<MainStoryBoard> tabs = Robolectric.buildActivity(MainStoryBoard.class).setup();
        MainStoryBoard host = tabs.get();
        click(host.findViewById(R.id.nikenameView));
        // Before any friend is shown, the click starts nothing, so no activity is queued.
        assertNull(shadowOf(host).getNextStartedActivity());
        // newIntent hands the running host the friend's id with the type it reacts to, so the same
        // click now starts the settings screen.
        tabs.newIntent(new Intent().putExtra("userid", wang).putExtra("type", "GotoMapViewVCNotification"));
        click(host.findViewById(R.id.nikenameView));
        // The intent the host queued is passed to buildActivity, so the screen gets the same
        // extras.
        MemberSettingUI ui = Robolectric.buildActivity(MemberSettingUI.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("老王", ((TextView) ui.findViewById(R.id.nikenameView)).getText().toString());
        // An 11-digit phone keeps its first three and last four digits: 13800000002 shows as
        // 138****0002.
        assertEquals("138****0002", ((TextView) ui.findViewById(R.id.phoneNumberView)).getText().toString());

        click(ui.findViewById(R.id.fenceView));
        Intent fences = shadowOf(ui).getNextStartedActivity();
        assertEquals(FenceHistoryUI.class.getName(), fences.getComponent().getClassName());
        // A result of 0 here would mean the "frienduserid" extra was missing, since 0 is the
        // default asked for.
        assertEquals(wang, fences.getIntExtra("frienduserid", 0));
        click(ui.findViewById(R.id.nearbyHistoryView));
        Intent nearby = shadowOf(ui).getNextStartedActivity();
        assertEquals(NearByHistoryUI.class.getName(), nearby.getComponent().getClassName());
        assertEquals(wang, nearby.getIntExtra("frienduserid", 0));

        click(ui.findViewById(R.id.unfriendView));
        UiTests.sure();
        until(ui::isFinishing);
        // The friend is gone from the local member store, and the owner's list on the server has
        // one entry left.
        assertNull(UNMember.getInstance().member(wang));
        assertEquals(1, UiTests.call(l -> EtieNet.getInstance().userfriendslist(ui, me, l)).getJSONArray("list").size());
        // The host survives, and its name view falls back to the owner, 我.
        assertFalse(host.isFinishing());
        assertEquals("我", ((TextView) host.findViewById(R.id.nikenameView)).getText().toString());
    }
}
