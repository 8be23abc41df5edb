/*
 * Projects between screen pixels and map coordinates to tell whether a point is visible and, when
 * it is not, where an edge indicator should sit. getAngle gives the on-screen bearing from the map
 * area's center to the point. getPointScreen turns such a bearing into a pixel position on a
 * rectangle inset from the map area's edges. The map area is the screen height minus 56dp and the
 * status bar; getPointScreen also subtracts the navigation bar.
 */
package com.baidu.track.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.velrotia.yiguanai.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class UNFollowTool {
    /**
     * 屏幕点转经纬度
     * @param baiduMap
     * @param point
     * @return
     */
    public static LatLng getLatLng(BaiduMap baiduMap, Point point){
        return baiduMap.getProjection().fromScreenLocation(point);
    }
    /**
     * 经纬度转屏幕点
     * @param baiduMap
     * @param latLng
     * @return
     */
    private static Point getPoint(BaiduMap baiduMap, LatLng latLng){
        return baiduMap.getProjection().toScreenLocation(latLng);
    }
    /**
     * 点是否在屏幕内
     * @param baiduMap
     * @param latLng
     * @return
     */
    public static boolean isItOnTheScreenAndBMKMapView(Context context, BaiduMap baiduMap, LatLng latLng){
        // The four corners of the map area, clockwise from top-left, are projected to coordinates
        // and form the polygon tested against latLng.
        List<LatLng> mLatLngList = new ArrayList<>();
        mLatLngList.add(getLatLng(baiduMap,new Point(0,0)));
        mLatLngList.add(getLatLng(baiduMap,new Point(ViewUtils.getScreenWidth(context),0)));
        mLatLngList.add(getLatLng(baiduMap,new Point(ViewUtils.getScreenWidth(context),ViewUtils.getScreenHeight(context)- ViewUtils.dip2px(context,56)-ViewUtils.getStatusBarHeight(context))));
        mLatLngList.add(getLatLng(baiduMap,new Point(0,ViewUtils.getScreenHeight(context)- ViewUtils.dip2px(context,56)-ViewUtils.getStatusBarHeight(context))));
        return SpatialRelationUtil.isPolygonContainsPoint(mLatLngList,latLng);
    }
    /**
     * x、y轴的旋转角度
     * @param baiduMap
     * @param latLng
     * @return
     */
    public static float getAngle(Context context, BaiduMap baiduMap, LatLng latLng){
        Point point1 = new Point(ViewUtils.getScreenWidth(context)/2,(ViewUtils.getScreenHeight(context)- ViewUtils.dip2px(context,56)-ViewUtils.getStatusBarHeight(context))/2);
        Point point2 = getPoint(baiduMap,latLng);
        // atan2 of (center minus point) gives 0 for a point straight above, -90 to the right, 180
        // below and 90 to the left. The folding below turns these into 360, 90, 180 and 270, a
        // clockwise bearing from up in (0, 360].
        float angle = (float) Math.toDegrees(Math.atan2((point1.x-point2.x),(point1.y-point2.y)));
        if(angle<0){
            angle = -angle;
        }else{
            angle = 360-angle;
        }
        return angle;
    }


    public static Point getPointScreen(Context context,double angle){
        double angle1 = angle/180*Math.PI;
        // context must be an Activity, since it is cast to read the navigation bar height.
        Point zxPoint = new Point(ViewUtils.getScreenWidth(context),ViewUtils.getScreenHeight(context)- ViewUtils.dip2px(context,56)-ViewUtils.getStatusBarHeight(context)-ViewUtils.getNavigationBarHeight((Activity) context));
        float width = zxPoint.x;
        float height = zxPoint.y;
        // centerWidth and centerHeight are the half-sizes of a rectangle inset 160 px from each
        // edge. The offsets below are measured from its top-left, and 160 is added back on return.
        // jg is the angle from vertical to that rectangle's corner.
        float centerWidth = width/2-160;
        float centerHeight = height/2-160;
        double jg = Math.atan(centerWidth/centerHeight);
        // 将角度折算到0~π/2范围内
        double j1 = angle1;
        if (j1>Math.PI){
            j1 = j1-Math.PI;
        }
        if (j1>Math.PI/2){
            j1=Math.PI-j1;
        }
        float widthJl = 0;
        float heightJl;
        // A ray at j1 from vertical meets the top or bottom edge when j1 is below jg, with
        // horizontal offset tan(j1)·centerHeight. Otherwise it meets a side edge, with vertical
        // offset centerWidth/tan(j1); j1 of π/2 lands mid-side.
        if (j1!=0){
            if (j1>0&&j1<jg){
                widthJl=  (float) (Math.tan(j1)*centerHeight);
                heightJl =  centerHeight;
            }else if (j1==jg){
                widthJl=  centerWidth;
                heightJl =  centerHeight;
            }else if (j1 > jg&&j1<Math.PI/2){
                widthJl=  centerWidth;
                heightJl=  (float) (centerWidth/Math.tan(j1));
            }else {
                widthJl=  centerWidth;
                heightJl=  0;
            }
        }else {
            heightJl = centerHeight;
        }
        float x = 0;
        float y = 0;
        // The quadrant of the unfolded angle sets the offset signs. The third test's lower bound
        // is already excluded, so it covers [π, 3π/2), and the rest fall to the top-left case.
        // With width 1080, centerWidth is 380, and 90° returns x 920, 160 px inside the right
        // edge.
        if (angle1 >= 0 && angle1 < Math.PI/2){
            x = centerWidth+widthJl;
            y = centerHeight-heightJl;
        }else if (angle1 >= Math.PI/2 &&angle1 < Math.PI){
            x = centerWidth+widthJl;
            y = centerHeight+heightJl;
        }else if (angle1 >= Math.PI/2 && angle1 < 3*Math.PI/2){
            x = centerWidth-widthJl;
            y = centerHeight+heightJl;
        }else {
            x = centerWidth-widthJl;
            y = centerHeight-heightJl;
        }
        System.out.println(angle1+"====="+(int)(x+160)+"======"+(int)(y+160));
        return new Point((int) (x+160),(int) (y+160));
    }
}
