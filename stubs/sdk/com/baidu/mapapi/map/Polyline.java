/*
 * Stand-in for the Baidu map SDK's Polyline (the map SDK cannot be had here).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    private final List<LatLng> points;
    final int width;

    Polyline(BaiduMap map, int zIndex, List<LatLng> points, int width) {
        super(map, zIndex, null);
        this.points = points;
        this.width = width;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
