/*
 * Tests the nearby reminder for one friend. The friend is stored with the reminder on at 200 m,
 * and the setting screen reads that. Each change is saved to ApiServer and the member store, or
 * undone when the server refuses it. The history screens list enter and leave records that
 * ApiServer derives from owner and friend positions, and the detail map shows one entry. Server
 * state is read back through EtieNet with call, while until pumps the main looper as replies
 * arrive.
 */
package com.velrotia.yiguanai.ui;

import static com.velrotia.yiguanai.ui.MapScreenSupport.*;
import static com.velrotia.yiguanai.ui.UiTests.call;
import static com.velrotia.yiguanai.ui.UiTests.click;
import static com.velrotia.yiguanai.ui.UiTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.track.view.PhotoPaopaoView;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.ui.nearby.NearByUI;
import com.velrotia.yiguanai.ui.nearbyhistory.NearByHistoryDetailUI;
import com.velrotia.yiguanai.ui.nearbyhistory.NearByHistoryUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import replacement.ApiServer;

/** J15: the nearby reminder for a friend, its records and one record on the map. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private int owner;
    private int friend;

    @Before
    public void setUp() throws Exception {
        Member stored = new Member();
        // Switch 1 and distance 200 are stored locally before any screen opens, so the screen's
        // starting state comes from the store.
        stored.setFriendcareswitch(1);
        stored.setFriendcaredistance(200);
        int[] ids = ownerAndFriend(stored);
        owner = ids[0];
        friend = ids[1];
    }

    private Intent forFriend() throws Exception {
        return new Intent().putExtra("frienduserid", friend);
    }

    /** The friend's reminder setting as the server's friend list gives it. */
    private JSONObject serverSetting() throws Exception {
        // Reads the entry at index 1 of the owner's friend list as this friend's setting.
        return call(l -> EtieNet.getInstance().userfriendslist(app, owner, l)).getJSONArray("list").getJSONObject(1);
    }

    @Test
    public void settingShowsTheStoredOneAndSavesANewDistanceAndTheSwitch() throws Exception {
        NearByUI ui = Robolectric.buildActivity(NearByUI.class, forFriend()).setup().get();
        RadioGroup group = ui.findViewById(R.id.radioGroup);
        SwitchCompat sw = ui.findViewById(R.id.switchView);
        // The stored 200 shows as radio200 checked, and the stored switch value 1 as the switch
        // on.
        assertEquals(R.id.radio200, group.getCheckedRadioButtonId());
        assertTrue(sw.isChecked());

        ui.findViewById(R.id.radio1000).performClick();
        // The store changes only after the request triggered by the click returns, hence the wait;
        // the server value is checked afterwards.
        until(() -> UNMember.getInstance().member(friend).getFriendcaredistance() == 1000);
        assertEquals(1000, serverSetting().getIntValue("friendcaredistance"));

        sw.performClick();
        until(() -> UNMember.getInstance().member(friend).getFriendcareswitch() == 0);
        assertEquals(0, serverSetting().getIntValue("friendcareswitch"));
        // Turning the switch off keeps the distance chosen before.
        assertEquals(1000, UNMember.getInstance().member(friend).getFriendcaredistance());
    }

    @Test
    public void aRefusedAnswerRestoresTheOldDistance() throws Exception {
        NearByUI ui = Robolectric.buildActivity(NearByUI.class, forFriend()).setup().get();
        // The friend has unfriended the owner meanwhile: the server refuses the setting.
        call(l -> EtieNet.getInstance().deletefriend(app, friend, owner, l));
        RadioGroup group = ui.findViewById(R.id.radioGroup);

        ui.findViewById(R.id.radio500).performClick();
        // The radio changes at once on tap; the refused reply then restores radio200 and the
        // stored 200.
        assertEquals(R.id.radio500, group.getCheckedRadioButtonId());
        until(() -> group.getCheckedRadioButtonId() == R.id.radio200);
        assertEquals(200, UNMember.getInstance().member(friend).getFriendcaredistance());
    }

    @Test
    public void recordsComeFromPositionsAndOneShowsOnTheMap() throws Exception {
        // Turns the reminder on at 500 m on the server before any position is added.
        call(l -> EtieNet.getInstance().updateFriendNearRemindSwitch(app, owner, friend, 1, 500, l));
        // The owner is fixed at 40.0, 116.3. The friend is about 2.2 km north, then about 330 m
        // north, then 2.2 km north again, so it enters the 500 m range at time 1200 and leaves at
        // 1300.
        ApiServer.putPosition(owner, 40.0, 116.3, 1000);
        ApiServer.putPosition(friend, 40.02, 116.3, 1100);
        ApiServer.putPosition(friend, 40.003, 116.3, 1200);
        ApiServer.putPosition(friend, 40.02, 116.3, 1300);

        NearByHistoryUI ui = Robolectric.buildActivity(NearByHistoryUI.class, forFriend()).setup().get();
        RecyclerView rv = ui.findViewById(R.id.recyclerView);
        // Two records, newest first: leave at index 0 and enter at index 1, with the enter
        // labelled by the 500 m distance.
        until(() -> rv.getChildCount() == 2);
        assertEquals("500米附近", text(rv.getChildAt(1), R.id.nameView));
        assertEquals("进入", text(rv.getChildAt(1), R.id.isoutView));
        assertEquals("离开", text(rv.getChildAt(0), R.id.isoutView));

        rv.getChildAt(1).performClick();
        NearByHistoryDetailUI detail = Robolectric.buildActivity(NearByHistoryDetailUI.class,
                shadowOf(ui).getNextStartedActivity()).setup().get();
        MapView map = detail.findViewById(R.id.mapView);
        // The entry's detail map holds two markers: the friend at 40.003 with a photo bubble, then
        // the owner at 40.0 with no info window.
        until(() -> map.getMap().getOverlays().size() == 2);
        List<Overlay> markers = map.getMap().getOverlays();
        assertEquals(40.003, ((Marker) markers.get(0)).getPosition().latitude, 1e-9);
        assertTrue(((Marker) markers.get(0)).getInfoWindow().getView() instanceof PhotoPaopaoView);
        assertEquals(40.0, ((Marker) markers.get(1)).getPosition().latitude, 1e-9);
        assertEquals(null, ((Marker) markers.get(1)).getInfoWindow());
    }
}
