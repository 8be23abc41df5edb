/*
 * Tests MembersUI's list built from the owner's friends on ApiServer: a fixed first entry while
 * the show setting is on, one row per friend, and a last row that opens AddMemberUI. Deleting a
 * friend goes through a confirm dialog and must remove it from both the local store and the
 * server. A friend row opens the map only for a VIP owner and otherwise shows the VIP dialog.
 * Every screen is opened through open(), which first stores lastSeen in WeakDataHolder.
 */
package com.velrotia.yiguanai.ui.members;

import static com.velrotia.yiguanai.ui.UiTests.click;
import static com.velrotia.yiguanai.ui.UiTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.uni.wechatbottomnavigation.MainStoryBoard;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.sp.SPSaveUtils;
import com.velrotia.yiguanai.ui.UiTests;
import com.velrotia.yiguanai.ui.addmember.AddMemberUI;
import com.velrotia.yiguanai.utils.WeakDataHolder;
import com.velrotia.yiguanai.vip.HLXibAlertVipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import replacement.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MembersTest {
    /** Held here: the screen gets it through a weak reference, as from the map tab. */
    private final Map<Integer, Long> lastSeen = new HashMap<>();

    @Test
    public void listsOwnerFirstDeletesAFriendAndOpensAddMember() throws Exception {
        int me = UiTests.owner("13800000001", "我");
        int wang = ApiServer.addUser("13800000002", "老王");
        int li = ApiServer.addUser("13800000003", "小李");
        ApiServer.addFriend(me, wang);
        ApiServer.addFriend(me, li);
        MembersUI ui = open();
        RecyclerView list = ui.findViewById(R.id.recyclerView);
        // Four rows: the fixed first entry, the two friends and the add row; the view holder check
        // waits until the last row is laid out.
        until(() -> list.getAdapter().getItemCount() == 4 && list.findViewHolderForAdapterPosition(3) != null);
        assertEquals("教程示例免费体验", text(list, 0, R.id.nikenameView));
        assertEquals("小李", text(list, 2, R.id.nikenameView));

        click(row(list, 2).findViewById(R.id.delView));
        // UiTests.sure confirms the delete dialog.
        UiTests.sure();
        // Done once the friend is gone from the local store and the list has shrunk to three rows.
        until(() -> UNMember.getInstance().member(li) == null && list.getAdapter().getItemCount() == 3);
        assertEquals(2, UiTests.call(l -> EtieNet.getInstance().userfriendslist(ui, me, l)).getJSONArray("list").size());

        // After the delete, row 2 is the add row.
        click(row(list, 2));
        Intent add = shadowOf(ui).getNextStartedActivity();
        assertEquals(AddMemberUI.class.getName(), add.getComponent().getClassName());

        // With the show setting off, the fixed first entry is left out, leaving one friend plus
        // the add row.
        SPSaveUtils.getInstance().setShow(false);
        RecyclerView hidden = open().findViewById(R.id.recyclerView);
        until(() -> hidden.getAdapter().getItemCount() == 2 && hidden.findViewHolderForAdapterPosition(0) != null);
        assertEquals("老王", text(hidden, 0, R.id.nikenameView));
    }

    @Test
    public void friendRowOpensTheMapOrTheVipDialogWithoutVip() throws Exception {
        int me = UiTests.owner("13800000001", "我");
        int wang = ApiServer.addUser("13800000002", "老王");
        ApiServer.addFriend(me, wang);
        MembersUI ui = open();
        RecyclerView list = ui.findViewById(R.id.recyclerView);
        // Besides the rows being laid out, the latest dialog must have closed before the row is
        // clicked.
        until(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(1) != null && !ShadowDialog.getLatestDialog().isShowing());
        click(row(list, 1));
        assertTrue(ShadowDialog.getLatestDialog() instanceof HLXibAlertVipDialog);
        // Without VIP the click starts no activity.
        assertNull(shadowOf(ui).getNextStartedActivity());

        // VIP is set on the server, so only a freshly opened screen sees it.
        ApiServer.setVip(me, 1, "年费会员");
        ui = open();
        RecyclerView vipList = ui.findViewById(R.id.recyclerView);
        until(() -> vipList.getAdapter().getItemCount() == 3 && vipList.findViewHolderForAdapterPosition(1) != null && !ShadowDialog.getLatestDialog().isShowing());
        click(row(vipList, 1));
        Intent map = shadowOf(ui).getNextStartedActivity();
        assertEquals(MainStoryBoard.class.getName(), map.getComponent().getClassName());
        // The map screen receives the friend's id and a type that tells it to show the map.
        assertEquals(wang, map.getIntExtra("userid", 0));
        assertEquals("GotoMapViewVCNotification", map.getStringExtra("type"));
    }

    private MembersUI open() {
        // Saved anew on every open, under the key the screen reads, before the activity is built.
        WeakDataHolder.getInstance().saveData("members", lastSeen);
        return Robolectric.buildActivity(MembersUI.class).setup().get();
    }

    /**
     * Valid only once the row is laid out; the until calls above wait for a non-null view holder.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
