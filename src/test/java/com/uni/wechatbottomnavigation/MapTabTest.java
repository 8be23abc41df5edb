/*
 * Drives the map tab of MainStoryBoard in Robolectric. Before each test, the owner gets VIP. A
 * friend with a stored member record gets six positions for today on the server: three close
 * together from t0 to t0+1200 s, two farther out at 1500 and 1800, and a last one near the fifth
 * at 2700. The tests open the tab with intents like a notification's, wait for server replies with
 * until, and check markers, the stays list, bubbles, playback and the screens the buttons start.
 */
package com.uni.wechatbottomnavigation;

import static com.velrotia.yiguanai.ui.UiTests.click;
import static com.velrotia.yiguanai.ui.UiTests.speedMessage;
import static com.velrotia.yiguanai.ui.UiTests.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.track.utils.CommonUtil;
import com.baidu.track.utils.MapUtil;
import com.baidu.track.view.PaopaoView;
import com.baidu.track.view.PhotoPaopaoView;
import com.uni.wechatbottomnavigation.view.WheelView;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.ui.UiTests;
import com.velrotia.yiguanai.ui.fenceedit.FenceEditUI;
import com.velrotia.yiguanai.ui.fencehistory.FenceHistoryUI;
import com.velrotia.yiguanai.ui.members.MembersUI;
import com.velrotia.yiguanai.ui.nearbyhistory.NearByHistoryUI;
import com.velrotia.yiguanai.ui.notification.NotificationUI;
import com.velrotia.yiguanai.utils.WeakDataHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import replacement.ApiServer;

/** J6: the map tab, for a friend with a walk of today on the server (a stay, a way, a stay). */
@RunWith(RobolectricTestRunner.class)
public class MapTabTest {
    /**
     * Userids as assigned by the replacement server.
     */
    private int me;
    private int wang;
    private long t0;

    @Before
    public void friendWithATrack() {
        me = UiTests.owner("13800000001", "我");
        ApiServer.setVip(me, 1, "年费会员");
        wang = ApiServer.addUser("13800000002", "老王");
        ApiServer.addFriend(me, wang);
        UiTests.store(wang);
        // t0 is one hour after the start of today, so the whole walk, up to t0+3000, falls within
        // today.
        t0 = CommonUtil.getStartOfDay(new Date()) + 3600;
        // Each row holds a latitude, a longitude and the seconds after t0.
        double[][] walk = {{39.900, 116.400, 0}, {39.9002, 116.4002, 600}, {39.9001, 116.4001, 1200},
                {39.902, 116.402, 1500}, {39.904, 116.404, 1800}, {39.9041, 116.4041, 2700}};
        for (double[] p : walk) {
            ApiServer.putPosition(wang, p[0], p[1], t0 + (long) p[2]);
        }
    }

    private static MainStoryBoard shown(Intent intent) {
        MainStoryBoard host = Robolectric.buildActivity(MainStoryBoard.class, intent).setup().get();
        // Robolectric leaves the window not app-visible; the marker bubbles act only once it is.
        try {
            // getViewRootImpl and dispatchAppVisibility are hidden framework methods, so
            // reflection calls them.
            Object root = View.class.getMethod("getViewRootImpl").invoke(host.getWindow().getDecorView());
            root.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(root, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return host;
    }

    /** The live marker (live true: extras with a userid), or the track's timed markers, oldest first. */
    private static List<Marker> markers(MapView map, boolean live) {
        List<Marker> found = new ArrayList<>();
        for (Overlay o : map.getMap().getOverlays()) {
            Bundle extra = o.getExtraInfo();
            // Both kinds of marker carry a timestamp; only the live marker also carries a userid.
            if (o instanceof Marker && extra != null && extra.containsKey("timestamp") && extra.containsKey("userid") == live) {
                found.add((Marker) o);
            }
        }
        return found;
    }

    private static View bubble(Marker marker) {
        return marker.getInfoWindow() == null ? null : marker.getInfoWindow().getView();
    }

    /**
     * A down and an up at the marker's screen point, 50 ms apart, make a tap.
     */
    private static void tap(MapView map, Marker marker) {
        Point p = map.getMap().getProjection().toScreenLocation(marker.getPosition());
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    private static String text(Object in, int id) {
        View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    @Test
    public void friendsDayWithLiveMarkerStaysBubblesAndPlayback() throws Exception {
        // The extras a notification would carry: the friend, the time of the last point and the
        // type.
        Intent intent = new Intent().putExtra("userid", wang).putExtra("timestamp", t0 + 2700)
                .putExtra("type", "GotoMapViewVCNotification");
        MainStoryBoard host = shown(intent);
        MapView map = host.findViewById(R.id.mapView);
        RecyclerView stays = host.findViewById(R.id.recyclerView);
        // Waits for three stay rows, a live marker and the third row laid out, so the later steps
        // can read all three.
        until(() -> stays.getAdapter().getItemCount() == 3 && !markers(map, true).isEmpty()
                && stays.findViewHolderForAdapterPosition(2) != null);
        assertEquals("老王", text(host, R.id.nikenameView));
        assertEquals("13800000002", text(host, R.id.phoneView));

        // The line through the six points; start, end and the two stays' markers (newest stay first).
        Polyline line = null;
        // Keeps the last polyline found among the overlays.
        for (Overlay o : map.getMap().getOverlays()) {
            line = o instanceof Polyline ? (Polyline) o : line;
        }
        // One point per walk row.
        assertEquals(6, line.getPoints().size());
        List<Marker> timed = markers(map, false);
        // Start, end and the two stays.
        assertEquals(4, timed.size());
        // Index 1 carries the last point's time and index 2 the fifth point's, where the second
        // stay begins.
        assertEquals(t0 + 2700, timed.get(1).getExtraInfo().getLong("timestamp"));
        assertEquals(t0 + 1800, timed.get(2).getExtraInfo().getLong("timestamp"));
        // The live marker carries the friend's avatar bubble.
        Marker live = markers(map, true).get(0);
        assertEquals(wang, live.getExtraInfo().getInt("userid"));
        assertTrue(bubble(live) instanceof PhotoPaopaoView);

        // Newest first: the second stay, the way, the first stay; a tap on a stay focuses its marker.
        assertEquals("15分钟", text(stays.findViewHolderForAdapterPosition(0).itemView, R.id.timeView));
        // Row 0 is the second stay, from 1800 to 2700 s, which is 900 s or 15 minutes. Row 1 is
        // the way between the two stays.
        assertEquals("出行", text(stays.findViewHolderForAdapterPosition(1).itemView, R.id.trafficView));
        click(stays.findViewHolderForAdapterPosition(2).itemView);
        // Row 2, the first stay, matches timed marker 3.
        Marker firstStay = timed.get(3);
        assertTrue(bubble(firstStay) instanceof PaopaoView);
        // Focusing a stay moves the map centre onto its marker.
        assertEquals(firstStay.getPosition(), map.getMap().getMapStatus().target);

        // Zoomed in, a tap on the start marker shows its address bubble, whose fence button opens
        // the friend's fence notices.
        map.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(timed.get(0).getPosition()).zoom(19).build()));
        // The map is centred on the start marker at zoom 19, so its screen point lies inside the
        // view.
        tap(map, timed.get(0));
        View paopao = bubble(timed.get(0));
        // The address fills in only after a reply, so the test waits for it.
        until(() -> text(paopao, R.id.addressView).length() > 0);
        // The expected address is the start point's coordinates, given to five decimals.
        assertEquals("39.90000,116.40000", text(paopao, R.id.addressView));
        click(paopao.findViewById(R.id.fenceView));
        Intent fences = shadowOf(host).getNextStartedActivity();
        assertEquals(FenceHistoryUI.class.getName(), fences.getComponent().getClassName());
        // The fence notices screen opens for the friend.
        assertEquals(wang, fences.getIntExtra("frienduserid", 0));

        // Play, stop, play to the end.
        View play = host.findViewById(R.id.playtraceView);
        int overlays = map.getMap().getOverlays().size();
        click(play);
        // Play adds one overlay.
        assertEquals(overlays + 1, map.getMap().getOverlays().size());
        click(play);
        // A second click stops playback: the overlay goes and no message dialog shows.
        assertTrue(map.getMap().getOverlays().size() == overlays && speedMessage() == null);
        click(play);
        // A third click plays to the end, where the finished message shows.
        until(() -> "播放完毕".equals(speedMessage()));
        // The map's own mover adds its marker and walks it to the next point.
        MapUtil.getInstance().lastPoint = new LatLng(39.900, 116.400);
        // moveLooper walks a marker from lastPoint, set just above, to the given point; the last
        // overlay then sits at latitude 39.910.
        MapUtil.getInstance().moveLooper(new LatLng(39.910, 116.410));
        List<Overlay> all = map.getMap().getOverlays();
        assertEquals(39.910, ((Marker) all.get(all.size() - 1)).getPosition().latitude, 1e-3);

        WheelView wheel = host.findViewById(R.id.pickerView);
        // Selecting the previous wheel entry reloads the map for it. Nothing was stored for it, so
        // the overlays and stays empty.
        wheel.setSeletion(wheel.getSeletedIndex() - 1);
        until(() -> map.getMap().getOverlays().isEmpty() && stays.getAdapter().getItemCount() == 0);
        click(play);
        // Play with no track shows the no-track message instead.
        assertEquals("当日没有足迹", speedMessage());
    }

    @Test
    public void buttonsOpenTheirScreensAndTheMapFollowsTheMemberAskedFor() throws Exception {
        // With no extras, the tab shows the owner.
        MainStoryBoard host = shown(new Intent());
        ShadowActivity shadow = shadowOf(host);
        assertEquals("我", text(host, R.id.nikenameView));

        // A notification's detail answers with a friend only the server knows yet: the map shows
        // that friend, named from the server; back returns.
        int li = ApiServer.addUser("13800000003", "老李");
        // The new friend exists on the server only, not in the local member table.
        ApiServer.addFriend(me, li);
        click(host.findViewById(R.id.notificationView));
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(NotificationUI.class.getName(), asked.intent.getComponent().getClassName());
        // The notification screen answers with the friend's userid, and the map switches to that
        // friend.
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("frienduserid", li));
        until(() -> "老李".equals(text(host, R.id.nikenameView)));
        assertEquals("13800000003", text(host, R.id.phoneView));
        click(host.findViewById(R.id.fenceView));
        assertEquals(FenceEditUI.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        click(host.findViewById(R.id.nearbyHistoryView));
        Intent nearby = shadow.getNextStartedActivity();
        assertEquals(NearByHistoryUI.class.getName(), nearby.getComponent().getClassName());
        // The nearby history screen gets the friend currently shown.
        assertEquals(li, nearby.getIntExtra("frienduserid", 0));
        click(host.findViewById(R.id.back_iv));
        // Back returns the map to the owner.
        assertEquals("我", text(host, R.id.nikenameView));

        // The member list gets each member's last known time, here the friend's polled position.
        host.onNewIntent(new Intent().putExtra("userid", wang).putExtra("type", "GotoMapViewVCNotification"));
        MapView map = host.findViewById(R.id.mapView);
        // Waits for the friend's live marker, which shows the friend's position has been read.
        until(() -> !markers(map, true).isEmpty());
        click(host.findViewById(R.id.membersView));
        assertEquals(MembersUI.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // WeakDataHolder keeps, under "members", a map from userid to last time. The friend's
        // entry is t0+2700, the walk's last point.
        assertEquals(t0 + 2700, (long) ((Map<?, ?>) WeakDataHolder.getInstance().getData("members")).get(wang));

        // A new position on the server shows after a reload.
        ApiServer.putPosition(wang, 39.906, 116.406, t0 + 3000);
        // Reload fetches the track again.
        click(host.findViewById(R.id.reloadView));
        // The new point at t0+3000 now shows as the timed marker at index 1.
        until(() -> markers(map, false).size() > 1 && markers(map, false).get(1).getExtraInfo().getLong("timestamp") == t0 + 3000);

        click(host.findViewById(R.id.screenView));
        // The screen button hides the bottom sheet.
        assertEquals(View.GONE, host.findViewById(R.id.bottom_sheet).getVisibility());
    }
}
