package com.velrotia.yiguanai.ui.membersetting;

import static com.velrotia.yiguanai.ui.UiTests.click;
import static com.velrotia.yiguanai.ui.UiTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.ui.UiTests;
import com.velrotia.yiguanai.ui.account.AccountUI;
import com.velrotia.yiguanai.ui.fencehistory.FenceHistoryUI;
import com.velrotia.yiguanai.ui.nearbyhistory.NearByHistoryUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import replacement.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MemberSettingTest {

    @Test
    public void showsTheFriendOpensHistoriesAndUnfriends() throws Exception {
        int me = UiTests.owner("13800000001", "我");
        int wang = ApiServer.addUser("13800000002", "老王");
        ApiServer.addFriend(me, wang);
        UiTests.store(wang);
        // The screen below it, as the map tab is in the app.
        AccountUI below = Robolectric.buildActivity(AccountUI.class).setup().get();
        MemberSettingUI ui = Robolectric.buildActivity(MemberSettingUI.class,
                new Intent().putExtra("frienduserid", wang)).setup().get();
        assertEquals("老王", ((TextView) ui.findViewById(R.id.nikenameView)).getText().toString());
        assertEquals("138****0002", ((TextView) ui.findViewById(R.id.phoneNumberView)).getText().toString());

        click(ui.findViewById(R.id.fenceView));
        Intent fences = shadowOf(ui).getNextStartedActivity();
        assertEquals(FenceHistoryUI.class.getName(), fences.getComponent().getClassName());
        assertEquals(wang, fences.getIntExtra("frienduserid", 0));
        click(ui.findViewById(R.id.nearbyHistoryView));
        Intent nearby = shadowOf(ui).getNextStartedActivity();
        assertEquals(NearByHistoryUI.class.getName(), nearby.getComponent().getClassName());
        assertEquals(wang, nearby.getIntExtra("frienduserid", 0));

        click(ui.findViewById(R.id.unfriendView));
        UiTests.sure();
        until(ui::isFinishing);
        assertNull(UNMember.getInstance().member(wang));
        assertEquals(1, UiTests.call(l -> EtieNet.getInstance().userfriendslist(ui, me, l)).getJSONArray("list").size());
        assertFalse(below.isFinishing());
    }
}
