/*
 * Stand-in for the Baidu map SDK's Circle (the map SDK cannot be had here).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
    private final LatLng center;
    private final int radius;
    final int fillColor;

    Circle(BaiduMap map, LatLng center, int radius, int fillColor) {
        super(map, 0, null);
        this.center = center;
        this.radius = radius;
        this.fillColor = fillColor;
    }

    public LatLng getCenter() {
        return center;
    }

    public int getRadius() {
        return radius;
    }
}
