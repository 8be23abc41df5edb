/*
 * Exercises the fence screens against ApiServer. Fences are created and read back through EtieNet
 * with call, and the list, map editor and history screens are built with Robolectric, while until
 * pumps the main looper as server replies arrive. Each test starts from a fresh owner-and-friend
 * pair made by ownerAndFriend, so fences and positions begin empty. Screens receive the friend
 * through the frienduserid extra. The editor takes SERVER_FENCE_MODIFICATION_TYPE 0 for a new
 * fence, or 1 together with a fence extra for an edit, and server state is checked afterwards
 * through fences().
 */
package com.velrotia.yiguanai.ui;

import static com.velrotia.yiguanai.ui.MapScreenSupport.*;
import static com.velrotia.yiguanai.ui.UiTests.call;
import static com.velrotia.yiguanai.ui.UiTests.click;
import static com.velrotia.yiguanai.ui.UiTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.track.view.FencePaopao;
import com.baidu.track.view.PhotoPaopaoView;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.ui.fenceedit.FenceEditUI;
import com.velrotia.yiguanai.ui.fenceedit.UNFence;
import com.velrotia.yiguanai.ui.fencehistory.FenceHistoryDetailUI;
import com.velrotia.yiguanai.ui.fencehistory.FenceHistoryUI;
import com.velrotia.yiguanai.ui.fencemapsetting.FenceMapSettingUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import replacement.ApiServer;

/** J14: a friend's fences, the map editor and the fence notices. */
@RunWith(RobolectricTestRunner.class)
public class FenceTest {
    /**
     * Context passed to every EtieNet call made directly by the tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private int owner;
    private int friend;

    @Before
    public void setUp() throws Exception {
        // A default Member is stored for the friend; ownerAndFriend sets only its userid.
        int[] ids = ownerAndFriend(new Member());
        owner = ids[0];
        friend = ids[1];
    }

    private void create(String name, double lat, double lng, int radius) throws Exception {
        // Creates a fence for the friend through the same EtieNet call the screens use, with
        // action create and fence id 0; call blocks until the server answers.
        call(l -> EtieNet.getInstance().operationareaprotection(app, owner, name, radius, lat, lng, friend, "某地", 1, "create", 0, l));
    }

    private JSONArray fences() throws Exception {
        // The owner's fences for the friend, taken from the decoded data of the reply, in the
        // order the server lists them.
        return call(l -> EtieNet.getInstance().enclosurelist(app, owner, friend, l)).getJSONArray("list");
    }

    private Intent forFriend() throws Exception {
        return new Intent().putExtra("frienduserid", friend);
    }

    /** The list screen once the server's list has arrived: its rows, footer last. */
    private RecyclerView list(int rows) throws Exception {
        // Only create runs here, so the data observer is registered before start and resume
        // trigger the list request; registering it later could miss the onChanged of the load.
        ActivityController<FenceEditUI> screen = Robolectric.buildActivity(FenceEditUI.class, forFriend()).create();
        RecyclerView rv = screen.get().findViewById(R.id.recyclerView);
        boolean[] loaded = {false};
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loaded[0] = true;
            }
        });
        screen.start().resume().visible();
        // Waits for both a data change and the expected row count, footer included, so rows of 2
        // means one fence plus the footer.
        until(() -> loaded[0] && rv.getChildCount() == rows);
        return rv;
    }

    private FenceMapSettingUI editor(Intent intent) throws Exception {
        // shown makes the window app-visible, which the map bubbles need. The editor counts as
        // ready once the map holds two overlays, the marker and the circle, which the tests later
        // read at indexes 0 and 1.
        FenceMapSettingUI ui = shown(Robolectric.buildActivity(FenceMapSettingUI.class, intent).setup().get());
        until(() -> ((MapView) ui.findViewById(R.id.mapView)).getMap().getOverlays().size() == 2);
        return ui;
    }

    @Test
    public void listShowsTheFencesAndTheSwitchTurnsOneOff() throws Exception {
        create("家", 40.0, 116.3, 200);
        RecyclerView rv = list(2);
        View row = rv.getChildAt(0);
        assertEquals("家", text(row, R.id.fencenameView));
        assertEquals("添加围栏", text(rv.getChildAt(1), R.id.bottomView));

        SwitchCompat sw = row.findViewById(R.id.switchView);
        assertTrue(sw.isChecked());
        sw.performClick();
        // The switch is checked against the server: isopen of the first fence must become 0.
        until(() -> fences().getJSONObject(0).getIntValue("isopen") == 0);
        assertFalse(sw.isChecked());
    }

    @Test
    public void switchFlipsBackWhenTheServerRefuses() throws Exception {
        create("家", 40.0, 116.3, 200);
        RecyclerView rv = list(2);
        // The id is read before the delete so the delete call can name this fence.
        int fenceid = fences().getJSONObject(0).getIntValue("fenceid");
        // Deleted from another phone meanwhile: the switch request is refused.
        call(l -> EtieNet.getInstance().operationareaprotection(app, owner, "", 0, 0, 0, friend, "", 0, "delete", fenceid, l));

        SwitchCompat sw = rv.getChildAt(0).findViewById(R.id.switchView);
        sw.performClick();
        // The tap flips the switch at once; until then waits for the refused reply to flip it
        // back.
        assertFalse(sw.isChecked());
        until(sw::isChecked);
    }

    @Test
    public void addIsRefusedWhenTheLimitIsReached() throws Exception {
        // The replacement server allows three fences a friend.
        for (int i = 0; i < 3; i++) {
            // Shifts each fence by i/100 degree of longitude, giving centres at 116.30, 116.31 and
            // 116.32, so the three centres differ.
            create("围栏" + i, 40.0, 116.3 + i / 100.0, 200);
        }
        // Three fences plus the footer make four rows; tapping index 3, the footer, asks to add a
        // fourth fence.
        RecyclerView rv = list(4);
        rv.getChildAt(3).performClick();

        assertEquals("无法添加更多围栏", dialogMessage());
        // No editor is started while the limit dialog is shown.
        assertEquals(null, shadowOf((Activity) rv.getContext()).getNextStartedActivity());
    }

    @Test
    public void createTakesTheNameTheRadiusAndTheMapCentre() throws Exception {
        // With no fences, the footer is the only row; tapping it starts the editor in create mode,
        // type 0.
        RecyclerView rv = list(1);
        rv.getChildAt(0).performClick();
        Intent next = shadowOf((Activity) rv.getContext()).getNextStartedActivity();
        assertEquals(0, next.getIntExtra("SERVER_FENCE_MODIFICATION_TYPE", -1));

        FenceMapSettingUI ui = editor(next);
        MapView map = ui.findViewById(R.id.mapView);
        // Pan the map: the fence centre is the new map centre, with its circle and address bubble.
        LatLng start = map.getMap().getMapStatus().target;
        // Drags from (200, 200) to (120, 260) to move the map centre; the targets are compared as
        // strings, so the check does not rely on LatLng equality.
        drag(map, 200, 200, 120, 260);
        LatLng centre = map.getMap().getMapStatus().target;
        assertNotEquals(start.toString(), centre.toString());
        List<Overlay> overlays = map.getMap().getOverlays();
        // The circle is expected at overlay index 1, centred exactly on the new map target.
        assertEquals(centre, ((Circle) overlays.get(1)).getCenter());
        View bubble = ((Marker) overlays.get(0)).getInfoWindow().getView();
        assertTrue(bubble instanceof FencePaopao && bubble.getParent() == map);
        // The address is expected to be the centre with five decimals and a dot separator, hence
        // Locale.US; for example, 40.0 and 116.3 give 40.00000,116.30000.
        String address = String.format(Locale.US, "%.5f,%.5f", centre.latitude, centre.longitude);
        until(() -> address.equals(text(bubble, R.id.addressView)));

        View seekBar = ui.findViewById(R.id.verticalSeekBar);
        // Drags the seek bar from its vertical middle to its top, which the test expects to set a
        // 1000 m radius.
        drag(seekBar, 10, seekBar.getHeight() / 2f, 10, 0);
        assertEquals("1000m", text(ui.getWindow().getDecorView(), R.id.radiusView));

        ((EditText) ui.findViewById(R.id.fencenameView)).setText("学校");
        click(ui.findViewById(R.id.ok_tv));
        // The editor finishes only after the save is accepted; the stored fence must then hold the
        // name, the radius, the exact centre and the formatted address.
        until(ui::isFinishing);
        JSONObject saved = fences().getJSONObject(0);
        assertEquals("学校", saved.getString("fencename"));
        assertEquals(1000, saved.getIntValue("radius"));
        assertEquals(centre.latitude, saved.getDoubleValue("latitude"), 1e-9);
        assertEquals(centre.longitude, saved.getDoubleValue("longitude"), 1e-9);
        assertEquals(address, saved.getString("address"));
    }

    @Test
    public void emptyNamesAndSpecialCharactersAreRefused() throws Exception {
        // Before the map has loaded, save has no centre to send: the tap does nothing yet.
        FenceMapSettingUI early = Robolectric.buildActivity(FenceMapSettingUI.class,
                forFriend().putExtra("SERVER_FENCE_MODIFICATION_TYPE", 0)).create().get();
        ((EditText) early.findViewById(R.id.fencenameView)).setText("家");
        // This screen was only created, never started or resumed, so its map has not loaded when
        // the save is tapped.
        click(early.findViewById(R.id.ok_tv));
        assertFalse(early.isFinishing());

        // With the map loaded but the name still empty, save shows the missing-name dialog instead
        // of sending.
        FenceMapSettingUI ui = editor(forFriend().putExtra("SERVER_FENCE_MODIFICATION_TYPE", 0));
        click(ui.findViewById(R.id.ok_tv));
        assertEquals("请设置围栏的名称", dialogMessage());

        ((EditText) ui.findViewById(R.id.fencenameView)).setText("家#1");
        click(ui.findViewById(R.id.ok_tv));
        // The # in the name makes the editor refuse the save with the special-character dialog.
        assertEquals("围栏的名称不能有特殊字符", dialogMessage());
        assertFalse(ui.isFinishing());
        // Neither refused save reached the server.
        assertEquals(0, fences().size());
    }

    @Test
    public void updateKeepsTheFenceThenDeleteRemovesIt() throws Exception {
        create("家", 40.0, 116.3, 200);
        JSONObject f = fences().getJSONObject(0);
        // The edit intent carries a UNFence built from the stored values; the editor's radius
        // label starts from its radius of 200.
        UNFence fence = new UNFence(f.getIntValue("fenceid"), 1, "家", "某地", 40.0, 116.3, 200);
        Intent edit = forFriend().putExtra("SERVER_FENCE_MODIFICATION_TYPE", 1).putExtra("fence", fence);

        FenceMapSettingUI ui = editor(edit);
        assertEquals("200m", text(ui.getWindow().getDecorView(), R.id.radiusView));
        ((EditText) ui.findViewById(R.id.fencenameView)).setText("新家");
        click(ui.findViewById(R.id.ok_tv));
        until(ui::isFinishing);
        assertEquals("新家", fences().getJSONObject(0).getString("fencename"));
        // The fence id is unchanged, so saving an existing fence updates it instead of creating a
        // new one.
        assertEquals(f.getIntValue("fenceid"), fences().getJSONObject(0).getIntValue("fenceid"));

        // A second editor opens from the same intent; its delete view removes the fence on the
        // server and then finishes.
        FenceMapSettingUI again = editor(edit);
        click(again.findViewById(R.id.delView));
        until(again::isFinishing);
        assertEquals(0, fences().size());
    }

    @Test
    public void noticesComeFromPositionsAndOneShowsOnTheMap() throws Exception {
        // Sets a 300 m fence at 40.0, 116.3 and three friend positions in time order: about 1.1 km
        // north, about 110 m north, then about 2.2 km north. The friend therefore enters at time
        // 2000 and leaves at 3000.
        create("家", 40.0, 116.3, 300);
        ApiServer.putPosition(friend, 40.01, 116.3, 1000);
        ApiServer.putPosition(friend, 40.001, 116.3, 2000);
        ApiServer.putPosition(friend, 40.02, 116.3, 3000);

        FenceHistoryUI ui = Robolectric.buildActivity(FenceHistoryUI.class, forFriend()).setup().get();
        RecyclerView rv = ui.findViewById(R.id.recyclerView);
        // Two notices, newest first: the leave at index 0 and the enter at index 1.
        until(() -> rv.getChildCount() == 2);
        assertEquals("离开", text(rv.getChildAt(0), R.id.isoutView));
        assertEquals("进入", text(rv.getChildAt(1), R.id.isoutView));
        assertEquals("家", text(rv.getChildAt(1), R.id.nameView));

        // Opens the detail of the enter notice.
        rv.getChildAt(1).performClick();
        FenceHistoryDetailUI detail = Robolectric.buildActivity(FenceHistoryDetailUI.class,
                shadowOf(ui).getNextStartedActivity()).setup().get();
        MapView map = detail.findViewById(R.id.mapView);
        // The detail counts as ready once the map view holds one child, the photo bubble checked
        // at the end.
        until(() -> map.getChildCount() == 1);
        List<Overlay> overlays = map.getMap().getOverlays();
        List<LatLng> markers = new ArrayList<>();
        for (Overlay o : overlays) {
            if (o instanceof Marker) {
                markers.add(((Marker) o).getPosition());
            }
        }
        // Three overlays: the friend's marker at the entry position, the fence-centre marker, and
        // the fence circle at index 2.
        assertEquals(3, overlays.size());
        assertEquals(new LatLng(40.001, 116.3).toString(), markers.get(0).toString());
        assertEquals(new LatLng(40.0, 116.3).toString(), markers.get(1).toString());
        assertEquals(300, ((Circle) overlays.get(2)).getRadius());
        assertTrue(map.getChildAt(0) instanceof PhotoPaopaoView);
    }
}
