/*
 * Stand-in for the Baidu map SDK's Projection (the map SDK cannot be had here): a plain Mercator
 * projection of the map view, 256 pixels round the world at zoom 0, centred on the map target.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    static final double TILE = 256;

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        double scale = scale();
        double x = map.width() / 2.0 + (latLng.longitude - map.target.longitude) * scale;
        double y = map.height() / 2.0 - (mercatorY(latLng.latitude) - mercatorY(map.target.latitude)) * scale;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = scale();
        double lng = map.target.longitude + (point.x - map.width() / 2.0) / scale;
        double y = mercatorY(map.target.latitude) - (point.y - map.height() / 2.0) / scale;
        return new LatLng(latitudeOf(y), lng);
    }

    /** Pixels per degree of longitude at the map's zoom. */
    private double scale() {
        return TILE * Math.pow(2, map.zoom) / 360;
    }

    /** Mercator y of a latitude, in degrees-like units (equal to longitude units at the equator). */
    static double mercatorY(double latitude) {
        double rad = Math.toRadians(Math.max(-85, Math.min(85, latitude)));
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + rad / 2)));
    }

    static double latitudeOf(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp(Math.toRadians(y))) - Math.PI / 2);
    }
}
