/*
 * Shows one fence record on a map. A marker sits at the recorded position with the friend's avatar
 * bubble, and a second marker and a translucent circle mark the fence. The camera then zooms so
 * both points are visible. The record and the friend id arrive as intent extras from
 * FenceHistoryUI, and the friend is looked up in the stored member table. Two delayed tasks on the
 * shared handler defer the bubble and the camera move, and the map view's lifecycle calls are
 * forwarded from the activity's own.
 */
package com.velrotia.yiguanai.ui.fencehistory;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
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

public class FenceHistoryDetailUI extends BaseUI {
    @BindView(R.id.mapView)
    MapView mMapView;

    private BaiduMap mBaiduMap;
    private History history;
    private Member member;
    private int frienduserid;

    /**
     * Marker icon shared by both markers. It is recycled in onDestroy, so nothing may use it after
     * the activity is destroyed.
     */
    private BitmapDescriptor blueBD = BitmapDescriptorFactory.fromResource(R.drawable.gps_point);


    @Override
    protected void onHandleMessage(Message message) {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void onInitView(Bundle paramBundle) {
        setContentView(R.layout.historydetail_ui);
        ButterKnife.bind(this);

        String customStyleFilePath = MapUtils.getCustomStyleFilePath(this, "map.sty");
        mMapView.setMapCustomStylePath(customStyleFilePath);
        mMapView.setMapCustomStyleEnable(true);


        mBaiduMap = mMapView.getMap();
        mBaiduMap.getUiSettings().setOverlookingGesturesEnabled(false);//是否允许俯视手势
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);//是否允许旋转手势
        mBaiduMap.setMaxAndMinZoomLevel(19, 4);//设置地图缩放级别


        mMapView.showZoomControls(false);

        // The extras must be present and must carry "history" and "frienduserid", as
        // FenceHistoryUI.onItemClick puts them. A missing id reads as 0.
        history = (History) getIntent().getExtras().getSerializable("history");
        frienduserid = getIntent().getExtras().getInt("frienduserid");
        // The delayed bubble task dereferences this member, so the id must resolve to a stored
        // member.
        member = UNMember.getInstance().member(frienduserid);



        LatLng centerCoordinate = new LatLng(history.getLatitude(), history.getLongitude());

        // The marker is kept in a local variable so the delayed task can attach the info window to
        // it. No anchor is set, so the icon uses the default anchor.
        Marker locationPointAnnotationView = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
                .icon(blueBD)
                .position(centerCoordinate));
        // Opens the bubble 500 ms after setup. The -50 y offset lifts the bubble above the
        // recorded point instead of covering it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PhotoPaopaoView paopaoview = new PhotoPaopaoView(activity,null);
                InfoWindow mInfoWindow = new InfoWindow(paopaoview, centerCoordinate, -50);
                locationPointAnnotationView.showInfoWindow(mInfoWindow);
                // The bubble is filled only after it is shown, using the friend's user id and
                // avatar URL. The third argument is passed as 0.
                paopaoview.updatePaopao(member.getUserid(), member.getHeadurl(), 0);

            }
        }, 500);



        // The fence center and radius travel in the same record as the position, so drawing the
        // fence needs no further lookup.
        LatLng circle_point = new LatLng(history.getFencelatitude(), history.getFencelongitude());


        // Anchor 0.5, 0.5 centers this icon on the fence center, where the circle is drawn.
        OverlayOptions mMarkerOption2 = new MarkerOptions()
                .icon(blueBD)
                .position(circle_point)
                .anchor(0.5f, 0.5f);
        // Color 0x201A1AFF is ARGB with alpha 0x20, that is 32 of 255, or about 12% opacity, so
        // the map shows through. The radius is the record's integer radius, which the map takes in
        // meters.
        mBaiduMap.addOverlay(mMarkerOption2);

        // 圆形区域
        OverlayOptions mCircleOption = new CircleOptions()
                .center(circle_point)//中心点
                .radius(history.getFenceradius())//半径
                .fillColor(0x201A1AFF);

        // 在地图上添加圆形对象
        mBaiduMap.addOverlay(mCircleOption);

        //缩放地图以同时显示两个点
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 1000 ms after setup, after the bubble task at 500 ms, and animates for 500
                // ms.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(centerCoordinate);
                builder.include(circle_point);
                // The four numbers are padding in pixels: 150 left, 500 top, 150 right and 500
                // bottom around the box that holds both points.
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(builder.build(), 150, 500, 150, 500);
                mBaiduMap.animateMapStatus(update, 500);
            }
        }, 1000);

    }

    private Member owner;
    private Member owner(){
        if (owner==null){
            owner = UNMember.getInstance().members().values().iterator().next();
        }
        return owner;
    }

    @Override
    public void onPressBack() {
        finish();
    }

    @OnClick(R.id.back_iv)
    public void back(){
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时必须调用mMapView.onDestroy()

        mMapView.onDestroy();

        // The icon is recycled only after the map view is destroyed, so no marker is still drawing
        // it.
        blueBD.recycle();

        // Drops both delayed tasks if the screen closes within a second, so they never touch the
        // destroyed map or the recycled icon.
        handler.removeCallbacksAndMessages(null);
    }

}
