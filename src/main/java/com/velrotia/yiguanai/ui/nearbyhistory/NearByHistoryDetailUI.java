/*
 * Shows one proximity-reminder record on a Baidu map, with the friend's position and the user's
 * position as markers. onInitView applies the custom style from "map.sty", locks rotation and
 * tilt, limits zoom to levels 4–19 and reads the History and "frienduserid" extras. It then waits
 * one second on the shared handler before it draws and fits the markers. The friend's marker
 * carries a photo pop-up; the user's marker comes from owner() and has none. animateMapStatus
 * frames both points. onDestroy tears down the map, frees the shared marker icon and drops the
 * pending draw.
 */
package com.velrotia.yiguanai.ui.nearbyhistory;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.track.view.PhotoPaopaoView;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.base.BaseUI;
import com.velrotia.yiguanai.db.Member;
import com.velrotia.yiguanai.db.UNMember;
import com.velrotia.yiguanai.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class NearByHistoryDetailUI extends BaseUI{


    @BindView(R.id.mapView)
    MapView mMapView;

    private Member member;
    private Member owner;
    private History history;

    private int frienduserid;

    private   BaiduMap mBaiduMap;


    @Override
    public void onInitView(Bundle bundle) {
        setContentView(R.layout.historydetail_ui);
        ButterKnife.bind(this);

        String filePath = MapUtils.getCustomStyleFilePath(NearByHistoryDetailUI.this,"map.sty");
        mMapView.setMapCustomStylePath(filePath);
        mMapView.setMapCustomStyleEnable(true);


        mBaiduMap = mMapView.getMap(); // 获取到 baiduMap 对象
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        mBaiduMap.setMaxAndMinZoomLevel(19,4);
        mMapView.showZoomControls(false);

        history = (History)getIntent().getExtras().getSerializable("history");
        frienduserid = getIntent().getExtras().getInt("frienduserid");
        member = UNMember.getInstance().member(frienduserid);

        // The friend's recorded position comes from fuserlat/fuserlng and the user's from lat/lng.
        final LatLng centerCoordinate = new LatLng(history.getFuserlat(),history.getFuserlng());
        final LatLng ownerCoordinate = new LatLng(history.getLat(),history.getLng());

        final List<LatLng> points = new ArrayList<>();
        points.add(centerCoordinate);
        points.add(ownerCoordinate);

        // Marker drawing waits 1000 ms after setup; onDestroy clears the handler, so the task
        // cannot run if the screen closes within that second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                    drawPoint(member,centerCoordinate,true);
                    drawPoint(owner(),ownerCoordinate,false);
                    animateMapStatus(points);
            }
        }, 1000);

    }



    /**
     * Every marker uses the shared gps_point icon. Only when isbottom is true is a PhotoPaopaoView
     * attached, as an InfoWindow 50 units above the point; it is given the member's user id and
     * head image URL.
     */
    private void drawPoint(Member member,LatLng point,boolean isbottom) {
        OverlayOptions option = new MarkerOptions().icon(blueBD).position(point);
        Marker marker = (Marker) mBaiduMap.addOverlay(option);

        if(isbottom){

            PhotoPaopaoView paopaoView = new PhotoPaopaoView(activity, null);
            InfoWindow mInfoWindow = new InfoWindow(paopaoView, point, -50);
            marker.showInfoWindow(mInfoWindow);
            paopaoView.updatePaopao(member.getUserid(), member.getHeadurl(), 0);
        }

    }

    /**
     * Created as the activity is constructed and shared by both markers; recycled in onDestroy,
     * after which it must not be reused.
     */
    private  BitmapDescriptor blueBD = BitmapDescriptorFactory.fromResource(R.drawable.gps_point);


    /**
     * 地图缩放到合适大小
     */
    public void animateMapStatus(List<LatLng> carTracks) {
        if (null == carTracks || carTracks.isEmpty()) {
            return;
        }
        // The bounds widen to cover every point; with the two points drawn here, the box spans
        // friend and user.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : carTracks) {
            builder.include(point);
        }
        // Fits the bounds with padding of 150 and 500 alternating across the four sides, so the
        // markers and the pop-up stay clear of the edges.
        MapStatusUpdate msUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build(), 150, 500, 150, 500);
        mBaiduMap.animateMapStatus(msUpdate);
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    /**
     * Lazily caches the first Member in UNMember.members(); an empty map makes next() throw.
     */
    private Member owner() {
        if (owner == null) {
            owner = UNMember.getInstance().members().values().iterator().next();
        }
        return owner;
    }


    @Override
    public void onPressBack() {
        finish();
    }

    @OnClick(R.id.back_iv)
    public void back() {
        finish();
    }


    @Override
    public void onWidgetClick(View v) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // The MapView's lifecycle calls follow the activity's so map rendering pauses and resumes
        // with the screen.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        blueBD.recycle();
        handler.removeCallbacksAndMessages(null);
    }
}
