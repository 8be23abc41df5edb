/*
 * The map tab. onViewCreated makes the marker icons, the stay list, a wheel of the last 30 days
 * and the off-screen pointer, then shows the member its arguments name, or the owner. showMember
 * is the one place the shown member changes: it quits the old UNTrack, builds a new one and
 * selects a wheel day, and the wheel's listener loads that day's history traces. UNTrack reaches
 * back through the getters, and EventBus messages bring a day's stays, deleted friends and marker
 * updates. Replies that arrive after the member or the day has changed are dropped, and
 * onDestroyView unregisters and quits the track.
 */
package com.uni.wechatbottomnavigation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.track.UNTrack;
import com.baidu.track.model.Location;
import com.baidu.track.model.MessageEvent;
import com.baidu.track.model.UNStay;
import com.baidu.track.utils.CommonUtil;
import com.baidu.track.utils.MapUtil;
import com.baidu.track.utils.UNFollowTool;
import com.baidu.track.view.FollowView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.uni.wechatbottomnavigation.listview.StayAdapter;
import com.uni.wechatbottomnavigation.view.WheelView;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.net.EtieNet;
import com.velrotia.yiguanai.notice.AdvertSwitcher;
import com.velrotia.yiguanai.sp.SPPointCache;
import com.velrotia.yiguanai.sp.SPSaveUtils;
import com.velrotia.yiguanai.ui.fenceedit.FenceEditUI;
import com.velrotia.yiguanai.ui.members.MembersUI;
import com.velrotia.yiguanai.ui.membersetting.MemberSettingUI;
import com.velrotia.yiguanai.ui.nearbyhistory.NearByHistoryUI;
import com.velrotia.yiguanai.ui.notification.NotificationUI;
import com.velrotia.yiguanai.utils.WeakDataHolder;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xj.network.HttpException;
import xj.network.IResponseListener;

/**
 * The map tab: one member's day on the map (the owner, or the friend the members list or a
 * notification asks for), with the date wheel, playback, the day's stays, the live position and a
 * pointer to the member while the member is off the screen.
 */
public class OneFragment extends BaseFragment {

    /** Arguments (and MainStoryBoard's extras) naming the member to show first. */
    public static final String ARGS_USERID = "userid";
    /**
     * Read in seconds: showMember multiplies it by 1000 before comparing days.
     */
    public static final String ARGS_TIMESTAMP = "timestamp";

    /**
     * onActivityResult only acts on results that carry this code.
     */
    private static final int REQUEST_NOTIFICATION = 1;
    /** The wheel offers this many days, today last. */
    private static final int DAYS = 30;

    /**
     * onViewCreated uses these view fields directly, so they must already hold the layout's views
     * by then.
     */
    MapView mapView;
    ImageView notificationView;
    NestedScrollView bottomSheet;
    CoordinatorLayout coordinatorLayout;
    RelativeLayout navigationbarView;
    TextView nikenameView;
    TextView phoneView;
    WheelView pickerView;
    ImageView reloadView;
    ImageView membersView;
    ImageView playtraceView;
    LinearLayout panelView;
    RecyclerView recyclerView;
    AVLoadingIndicatorView indicatorView;
    AdvertSwitcher mJDAdvert;
    ImageView screenView;

    /**
     * Made once per view in onViewCreated and handed out through the getters.
     */
    private BitmapDescriptor blueBD;
    private BitmapDescriptor orangeBD;
    private BitmapDescriptor grayBD;

    /**
     * owner is the first member UNMember lists; member is whoever is shown now, the owner himself
     * when no friend is shown.
     */
    private Member owner;
    private Member member;
    /**
     * A new UNTrack is built for every shown member; loadStays compares against this field to drop
     * replies meant for an earlier track.
     */
    private UNTrack unTrack;
    private StayAdapter stayAdapter;
    private FollowView followView;
    private View backView;
    /**
     * Oldest day first and today last, at the same indexes as the wheel's items.
     */
    private final List<Date> days = new ArrayList<>();
    /** Kept here while MembersUI may read it: WeakDataHolder holds it only weakly. */
    private Map<Integer, Long> membersDic;

    /** Runs the live-position polling of UNTrack on the main thread. */
    public static class RealTimeHandler extends Handler {
        public RealTimeHandler() {
            // Bound to the main looper, so its messages run on the UI thread whichever thread
            // makes it.
            super(Looper.getMainLooper());
        }
    }

    @Override
    public int layout() {
        return R.layout.fragment1;
    }

    public MapView getMapView() {
        return mapView;
    }

    public ImageView getPlaytraceView() {
        return playtraceView;
    }

    public BitmapDescriptor getBlueBD() {
        return blueBD;
    }

    public BitmapDescriptor getOrangeBD() {
        return orangeBD;
    }

    public BitmapDescriptor getGrayBD() {
        return grayBD;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus refuses a second registration of the same subscriber; the guard keeps a
        // repeated onViewCreated from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Assumes UNMember holds at least one member and that its first value is the account
        // owner.
        owner = UNMember.getInstance().members().values().iterator().next();
        blueBD = BitmapDescriptorFactory.fromResource(R.drawable.location_blue);
        orangeBD = BitmapDescriptorFactory.fromResource(R.drawable.location_orange);
        grayBD = BitmapDescriptorFactory.fromResource(R.drawable.location_gray);
        // MapUtil is bound to this map view; onResume, onPause and onDestroyView pass the
        // lifecycle on through it.
        MapUtil.getInstance().init(mapView);
        backView = view.findViewById(R.id.back_iv);
        nikenameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Member settings open only for a friend; tapping the owner's own name does
                // nothing.
                if (member.getUserid() != owner.getUserid()) {
                    startActivity(memberIntent(MemberSettingUI.class));
                }
            }
        });

        stayAdapter = new StayAdapter(getActivity());
        stayAdapter.setOnItemClickListener(new StayAdapter.onItemClickListener() {
            @Override
            public void onItemClick(StayAdapter adapter, UNStay stay, int position) {
                // The list's highlight and the map's stay point move together, by the same
                // position.
                adapter.select(position);
                unTrack.selectStayPoint(position, stay);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(stayAdapter);

        List<String> items = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        // i counts days back from now, so the first item is 29 days ago and the last, i == 0, is
        // today with the map_today label; the others show month and day. For example, i = 29 gives
        // now minus 29 days at index 0.
        for (int i = DAYS - 1; i >= 0; i--) {
            // Each day keeps the current time of day; the int times the long DAY_IN_MILLIS is
            // computed as long.
            Date day = new Date(System.currentTimeMillis() - i * DateUtils.DAY_IN_MILLIS);
            days.add(day);
            items.add(i == 0 ? getString(R.string.map_today) : format.format(day));
        }
        pickerView.setItems(items);
        pickerView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Every selection, including the one setSeletion makes in showMember, clears the
                // stay list and reloads the traces; the stays come later through a
                // StayPointNotification.
                stayAdapter.clear();
                unTrack.showHistoryTraces(days.get(selectedIndex), owner);
            }
        });

        List<String> notices = new ArrayList<>();
        // The notices are kept as one newline-separated string; blank lines are dropped and the
        // rest trimmed.
        for (String notice : SPSaveUtils.getInstance().notices().split("\n")) {
            if (notice.trim().length() > 0) {
                notices.add(notice.trim());
            }
        }
        mJDAdvert.setNotices(notices);

        // The pointer is added in code over the map and stays hidden until updateFollowView finds
        // the member off the screen.
        followView = new FollowView(getActivity(), null);
        followView.setVisibility(View.GONE);
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap moves the map to the member's last cached position; with no cached
                // position nothing happens.
                Location location = SPPointCache.getInstance().pointCache("" + member.getUserid());
                if (location != null) {
                    unTrack.animateMapStatus(location.getLatLng(), 0f);
                }
            }
        });
        ((FrameLayout) view.findViewById(R.id.followLayout)).addView(followView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The pointer is worked out again only when a pan or zoom ends.
                updateFollowView();
            }
        });

        Bundle args = getArguments();
        // No arguments or a userid of 0 means the owner; a timestamp of 0 means today, because
        // showMember's day search is then skipped.
        int userid = args == null ? 0 : args.getInt(ARGS_USERID);
        showMember(userid == 0 ? owner.getUserid() : userid, args == null ? 0 : args.getLong(ARGS_TIMESTAMP));
    }

    /**
     * Shows this member (the owner when userid is the owner's or unknown here): name and phone,
     * and the day of timestamp (seconds) when the wheel holds it, else today.
     */
    public void showMember(int userid, long timestamp) {
        // For a member UNMember doesn't hold, a placeholder with only the userid is shown while
        // loadMember fetches the rest.
        Member shown = UNMember.getInstance().member(userid);
        if (shown == null) {
            shown = new Member(userid);
            loadMember(userid);
        }
        if (unTrack != null) {
            // The old track is quit before it is replaced, so its history and playback stop.
            unTrack.quitHistoryTraces();
        }
        member = shown;
        unTrack = new UNTrack(this, member);
        nikenameView.setText(member.getNikename());
        phoneView.setText(member.getPhonenumber());
        // The back arrow shows only for a friend; leftBartoback uses it to return to the owner.
        backView.setVisibility(member.getUserid() == owner.getUserid() ? View.INVISIBLE : View.VISIBLE);
        followView.setUserid(member.getUserid());
        followView.setVisibility(View.GONE);
        // Resets the play button to its idle look, which playTraces reads as not playing.
        playtraceView.setBackgroundResource(R.drawable.hylb_5_selector);

        // Defaults to today, the last index. The timestamp is in seconds and the last matching day
        // wins: a timestamp from three days ago matches days[26]; one older than 29 days matches
        // nothing and today stays.
        int index = days.size() - 1;
        for (int i = 0; timestamp > 0 && i < days.size(); i++) {
            if (CommonUtil.isSameDay(days.get(i), new Date(timestamp * 1000))) {
                index = i;
            }
        }
        // setSeletion calls the wheel's listener, so this line is what starts loading the new
        // member's traces.
        pickerView.setSeletion(index);
    }

    /** Stores the member the owner's friend list on the server holds under userid, and names it while shown. */
    private void loadMember(final int userid) {
        // The whole friend list of the owner is fetched and only the entry with this userid is
        // kept.
        EtieNet.getInstance().userfriendslist(getActivity(), owner.getUserid(), new IResponseListener() {
            @Override
            public void onResponse(String s) {
                JSONObject jsonObject = JSONObject.parseObject(s);
                // An unparsable reply, or any code other than "10000", ends the handler and leaves
                // the placeholder.
                if (jsonObject == null || !"10000".equals(jsonObject.getString("code"))) {
                    return;
                }
                // The "data" field holds URL-encoded JSON whose "list" array carries the friends.
                JSONArray list = JSONObject.parseObject(URLDecoder.decode(jsonObject.getString("data"))).getJSONArray("list");
                Gson gson = new GsonBuilder().serializeNulls()
                        .registerTypeAdapter(Member.class, new Member.MemberDeserializer()).create();
                for (int i = 0; i < list.size(); i++) {
                    Member found = gson.fromJson(list.getJSONObject(i).toJSONString(), Member.class);
                    if (found.getUserid() == userid) {
                        UNMember.getInstance().addOrUpdateMember(found);
                        // The labels change only if this member is still the one shown, since the
                        // user may have switched while the request ran.
                        if (member.getUserid() == userid) {
                            nikenameView.setText(found.getNikename());
                            phoneView.setText(found.getPhonenumber());
                        }
                    }
                }
            }

            @Override
            public void onFail(HttpException e) {
            }
        });
    }

    public void notificationView() {
        // The chosen friend comes back in onActivityResult.
        startActivityForResult(new Intent(getActivity(), NotificationUI.class), REQUEST_NOTIFICATION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries "frienduserid" switches the member; a cancelled screen
        // leaves the map as it was.
        if (requestCode == REQUEST_NOTIFICATION && resultCode == Activity.RESULT_OK && data != null
                && data.hasExtra("frienduserid")) {
            // Timestamp 0 opens the friend's day at today.
            showMember(data.getIntExtra("frienduserid", 0), 0);
        }
    }

    /** Loads the shown day again. */
    public void relocatedBtnClicked() {
        stayAdapter.clear();
        // Reloads the day under the wheel now, for the member the current track shows.
        unTrack.showHistoryTraces(days.get(pickerView.getSeletedIndex()), owner);
    }

    /** Opens the members list with each member's last known time (seconds). */
    public void membersViewClicked() {
        // A new map each time, in UNMember's key order; members with no cached position are left
        // out.
        membersDic = new LinkedHashMap<>();
        for (Integer userid : UNMember.getInstance().members().keySet()) {
            Location location = SPPointCache.getInstance().pointCache("" + userid);
            if (location != null) {
                membersDic.put(userid, location.getTimestamp());
            }
        }
        // Stored under "members" for MembersUI; the field keeps it reachable while WeakDataHolder
        // holds it weakly.
        WeakDataHolder.getInstance().saveData("members", membersDic);
        startActivity(new Intent(getActivity(), MembersUI.class));
    }

    /** Plays the day's track, or stops it while it plays. */
    public void playTraces() {
        // Playback is taken as running when the button's background shares its constant state with
        // the hylb_5_c drawable. Nothing in this class sets that drawable; the button is reachable
        // through getPlaytraceView.
        boolean playing = playtraceView.getBackground() != null
                && playtraceView.getBackground().getConstantState()
                == ContextCompat.getDrawable(getActivity(), R.drawable.hylb_5_c).getConstantState();
        if (playing) {
            unTrack.stopHistoryAnnimation();
            playtraceView.setBackgroundResource(R.drawable.hylb_5_selector);
        } else {
            unTrack.playHistoryAnnimation();
        }
    }

    /** Hides the bottom panel so the map fills the tab, or shows it again. */
    public void screenView() {
        // A visible panel means the map is not full yet, so it is hidden and screenView marked
        // selected; a second tap undoes both.
        boolean full = bottomSheet.getVisibility() == View.VISIBLE;
        bottomSheet.setVisibility(full ? View.GONE : View.VISIBLE);
        screenView.setSelected(full);
    }

    /** From a friend back to the owner. */
    public void leftBartoback() {
        // Does nothing when the owner is already shown.
        if (member.getUserid() != owner.getUserid()) {
            showMember(owner.getUserid(), 0);
        }
    }

    public void fenceEdit() {
        startActivity(memberIntent(FenceEditUI.class));
    }

    public void nearbyHistoryView() {
        startActivity(memberIntent(NearByHistoryUI.class));
    }

    private Intent memberIntent(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        // These screens receive the shown member's userid as "frienduserid", even when the shown
        // member is the owner.
        intent.putExtra("frienduserid", member.getUserid());
        return intent;
    }

    /** Shows the pointer at the screen's edge, towards the member, while the member is off it. */
    private void updateFollowView() {
        // The pointer is hidden before any member is shown, without a map, with no cached
        // position, or while the member is on the screen.
        Location location = member == null ? null : SPPointCache.getInstance().pointCache("" + member.getUserid());
        BaiduMap map = mapView == null ? null : mapView.getMap();
        if (location == null || map == null
                || UNFollowTool.isItOnTheScreenAndBMKMapView(getActivity(), map, location.getLatLng())) {
            followView.setVisibility(View.GONE);
            return;
        }
        // The same angle places the pointer on the screen and rotates it, so it points towards the
        // member.
        float angle = UNFollowTool.getAngle(getActivity(), map, location.getLatLng());
        Point point = UNFollowTool.getPointScreen(getActivity(), angle);
        followView.setVisibility(View.VISIBLE);
        // Half the size is subtracted so that point is the pointer's centre.
        followView.setX(point.x - followView.getWidth() / 2f);
        followView.setY(point.y - followView.getHeight() / 2f);
        followView.setRotation(angle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Events that arrive before the first showMember or after onDestroyView find no track and
        // are ignored.
        if (unTrack == null) {
            return;
        }
        if (event.getFLAG().equals("StayPointNotification")) {
            // "time" is in seconds.
            loadStays(new Date(event.getBundle().getLong("time") * 1000));
        } else if (event.getFLAG().equals("DeleteMemberNotification")) {
            // When the deleted friend is the one shown, the map goes back to the owner.
            if (event.getBundle().getInt("frienduserid") == member.getUserid()) {
                showMember(owner.getUserid(), 0);
            }
        } else if (event.getFLAG().equals("UpdateMemeberAnnotationNotification")) {
            if (event.getBundle().getInt("userid") == member.getUserid()) {
                // Refreshes the pointer's head image and time for the shown member, then its place
                // on the screen.
                followView.updateFollowView(member.getUserid(), event.getBundle().getString("headurl"),
                        event.getBundle().getLong("timestamp"));
                updateFollowView();
            }
        }
    }

    /** Fetches the day's stays into the list and onto the map; an answer for another day is dropped. */
    private void loadStays(final Date day) {
        // The track is captured now so the reply can tell whether it is still current.
        final UNTrack track = unTrack;
        indicatorView.show();
        EtieNet.getInstance().getStayPoints(getActivity(), owner.getUserid(), member.getUserid(),
                CommonUtil.getStartOfDay(day) * 1000L, new IResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        indicatorView.hide();
                        // The indicator hides either way, but the reply is dropped when another
                        // member's track replaced this one or its day has changed. For example,
                        // picking Monday and then Tuesday quickly drops Monday's late reply,
                        // because the track's start time is now Tuesday.
                        if (track != unTrack || !CommonUtil.isSameDay(day, track.getStartTime())) {
                            return;
                        }
                        JSONObject jsonObject = JSONObject.parseObject(s);
                        if (jsonObject == null || !"10000".equals(jsonObject.getString("code"))) {
                            return;
                        }
                        JSONObject data = JSONObject.parseObject(URLDecoder.decode(jsonObject.getString("data")));
                        JSONArray array = data.getJSONArray("stays");
                        // A reply without "stays" counts as an empty list and clears the list and
                        // the map's stays.
                        ArrayList<UNStay> stays = new Gson().fromJson(array == null ? "[]" : array.toJSONString(),
                                new TypeToken<ArrayList<UNStay>>() {}.getType());
                        // The highlight is cleared before the new rows arrive, so an old position
                        // doesn't mark a row of another day.
                        stayAdapter.select(-1);
                        stayAdapter.updateStay(stays);
                        track.updateStayPoints(stays);
                    }

                    @Override
                    public void onFail(HttpException e) {
                        indicatorView.hide();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        MapUtil.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MapUtil.getInstance().onPause();
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onViewCreated, so a rebuilt view registers again.
        EventBus.getDefault().unregister(this);
        if (unTrack != null) {
            unTrack.quitHistoryTraces();
            // Cleared so late events and stale replies find no track.
            unTrack = null;
        }
        MapUtil.getInstance().clear();
        super.onDestroyView();
    }
}
