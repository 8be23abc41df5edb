/*
 * Holds one shared map context for the tracking screens. init binds a MapView and its BaiduMap,
 * and the other instance methods draw markers, move the tracking arrow and set the camera on that
 * map, so init must run before them and again after any clear. The static helpers convert between
 * trace-SDK points and map points, and grade a timestamp into three freshness levels. lastPoint,
 * the moving marker and polylineOverlay are shared state that callers read and replace between
 * calls.
 */
package com.baidu.track.utils;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.trace.model.CoordType;
import com.baidu.trace.model.TraceLocation;
import com.velrotia.yiguanai.R;

import java.util.List;

public class MapUtil {

    /**
     * Eagerly created single instance; the private constructor leaves getInstance as the only way
     * to reach it, so every caller shares the same map fields.
     */
    private static MapUtil INSTANCE = new MapUtil();

    private MapUtil() {
    }

    public static MapUtil getInstance() {
        return INSTANCE;
    }

    public MapView mapView = null;

    public BaiduMap baiduMap = null;

    /**
     * 地图状态
     */
    private MapStatus mapStatus = null;

    /**
     * 当前跟踪对象的marker
     */
    private Marker mMoveMarker = null;

    /**
     * 上一个定位点
     */
    public LatLng lastPoint = null;

    public Overlay polylineOverlay = null;

    /**
     * 初始化地图参数
     *
     * @param mapView
     */
    public void init(MapView mapView) {
        this.mapView = mapView;
        this.baiduMap = this.mapView.getMap();

        this.mapView.showZoomControls(false);
    }

    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * 清理工作
     */
    public void clear() {
        // Markers and the polyline are removed before baiduMap.clear, and the view is destroyed
        // last. Afterwards baiduMap and mapView are null, so the methods that use baiduMap fail
        // until init is called again.
        this.lastPoint = null;
        if (mMoveMarker != null) {
            mMoveMarker.remove();
            mMoveMarker = null;
        }

        if (polylineOverlay != null) {
            polylineOverlay.remove();
            polylineOverlay = null;
        }

        if (baiduMap != null) {
            baiduMap.clear();
            baiduMap = null;
        }

        mapStatus = null;
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }


    public static LatLng convertTraceLocation2Map(TraceLocation straceLocation) {
        // Returns null for a null input and for the zero point below, so callers must null-check
        // the result.
        if (straceLocation == null) {
            return null;
        }
        double latitude = straceLocation.getLatitude();
        double longitude = straceLocation.getLongitude();

        // 经纬度均为0时视为无效轨迹点
        if (Math.abs(latitude - 0.0) < 0.000001 && Math.abs(longitude - 0.0) < 0.000001) {
            return null;
        }

        LatLng mLatLng = new LatLng(latitude, longitude);
        // 将WGS84坐标转换为地图显示用的坐标
        if (CoordType.wgs84 == straceLocation.getCoordType()) {
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
            converter.coord(mLatLng);
            mLatLng = converter.convert();
        }

        // Any coordinate type other than wgs84 is returned with its latitude and longitude
        // unchanged.
        return mLatLng;
    }

    /**
     * 坐标转换, 将地图坐标系转换为轨迹坐标系
     *
     * @param mLatLng 地图bd坐标系对象
     * @return 轨迹对象
     */
    public static com.baidu.trace.model.LatLng convertMap2Trace(LatLng mLatLng) {
        // Copies latitude and longitude only, with no datum conversion in either direction; a null
        // argument throws NullPointerException.
        return new com.baidu.trace.model.LatLng(mLatLng.latitude, mLatLng.longitude);
    }

    public static LatLng convertTrace2Map(com.baidu.trace.model.LatLng traceLatLng) {
        return new LatLng(traceLatLng.latitude, traceLatLng.longitude);
    }

    /**
     * 添加覆盖物
     */
    public Marker addOverlay(LatLng l, BitmapDescriptor icon, Bundle bundle) {
        // Every marker gets zIndex 9 and is draggable. The extra-info bundle is attached only when
        // non-null. Requires init, since baiduMap is dereferenced.
        MarkerOptions ooA = new MarkerOptions().position(l)
                .icon(icon).zIndex(9).draggable(true);

        Marker marker = (Marker) baiduMap.addOverlay(ooA);
        if (bundle != null) {
            marker.setExtraInfo(bundle);
        }

        return marker;
    }


    /*==================移动业务======================*/


    /**
     * 移动
     *
     * @param curPoint
     */
    public void moveLooper(LatLng curPoint) {
        // lastPoint must be non-null. The marker, added with the arrow icon on the first call,
        // starts at lastPoint, rotated to face curPoint.
        if (mMoveMarker == null) {
            mMoveMarker = addOverlay(lastPoint, BitmapDescriptorFactory.fromResource(R.drawable.sportarrow), null);
        }
        // Each call first snaps the marker back to lastPoint and turns it toward curPoint before
        // stepping it along the segment.
        mMoveMarker.setPosition(lastPoint);
        mMoveMarker.setRotate((float) CommonUtil.getAngle(lastPoint, curPoint));

        // 两点之间直线的斜率
        double slope = CommonUtil.getSlope(lastPoint, curPoint);
        // 纬度是否递减
        boolean isYReduce = false;
        // isYReduce is true when moving south; it fixes both the sign of the step and the loop's
        // stop test.
        if (lastPoint.latitude > curPoint.latitude) {
            isYReduce = true;
        }

        // 截距
        double intercept = CommonUtil.getInterception(slope, lastPoint);
        // 每次移动的纬度距离
        double xMoveDistance = isYReduce ? CommonUtil.getXMoveDistance(slope) :
                -1 * CommonUtil.getXMoveDistance(slope);

        // Steps latitude from lastPoint toward curPoint and stops once it passes curPoint's
        // latitude. When moving south, the step is subtracted while latitude stays above the
        // target. When moving north, the negated step is subtracted while latitude stays at or
        // below it. All marker positions are set one after another within this call.
        for (double latitude = lastPoint.latitude; (latitude > curPoint.latitude) == isYReduce;
             latitude -= xMoveDistance) {

            // Longitude is solved from latitude = slope × longitude + intercept. A slope of
            // Double.MAX_VALUE is handled as a line of constant longitude, keeping lastPoint's.
            LatLng pos = slope != Double.MAX_VALUE ?
                    new LatLng(latitude, (latitude - intercept) / slope) :
                    new LatLng(latitude, lastPoint.longitude);

            mMoveMarker.setPosition(pos);
        }
    }


    /**
     * 行政区域变更至覆盖物区域
     *
     * @param latLngList
     */
    public void animateMapStatus(List<LatLng> latLngList) {

        // Null or empty lists leave the camera unchanged; otherwise the camera animates to the
        // bounding box of all points.
        if (latLngList == null || latLngList.isEmpty()) {
            return;
        }

        // 定制地图状态
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng l : latLngList) {
            builder.include(l);
        }

        // 设置地图业务状态
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build());
        baiduMap.animateMapStatus(u);
    }

    /**
     * 动态更新地图状态
     *
     * @param latLng
     * @param zoom
     */
    public void animateMapStatus(LatLng latLng, float zoom) {
        // Stores the built status in mapStatus and animates to it; setMapStatus below does the
        // same without animation.
        mapStatus = new MapStatus.Builder().target(latLng).zoom(zoom).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    /**
     * 设置地图状态
     *
     * @param latLng
     * @param zoom
     */
    public void setMapStatus(LatLng latLng, float zoom) {
        mapStatus = new MapStatus.Builder().target(latLng).zoom(zoom).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }


    public void refresh() {
        // Re-applies the current target one zoom level lower, without animation: a map at zoom 15
        // is set to 14.
        setMapStatus(baiduMap.getMapStatus().target, baiduMap.getMapStatus().zoom - 1);
    }

    public static int stateWithtimeStamp(long timeStamp) {
        // Classifies the relative-time text from CommonUtil.timeToDistance. Text containing 秒, or
        // exactly 1分钟前 to 5分钟前, gives 0; other text containing 分钟 gives 1; anything else gives 2.
        // For example, 6分钟前 yields 1. FollowView maps these to blue, orange and gray.
        String tmp = CommonUtil.timeToDistance(timeStamp);
        if (tmp.contains("秒") || tmp.equals("1分钟前") || tmp.equals("2分钟前") || tmp.equals("3分钟前") || tmp.equals("4分钟前") || tmp.equals("5分钟前")) {
            return 0;
        } else if (tmp.contains("分钟")) {
            return 1;
        } else {
            return 2;
        }
    }

}
