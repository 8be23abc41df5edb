/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (the map SDK cannot be had here): a change of
 * the map status, either a given status or bounds to fit.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;
    private final int left, top, right, bottom;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, int left, int top, int right, int bottom) {
        this.status = status;
        this.bounds = bounds;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** The target and zoom this update gives on the map; unset parts keep the map's values. */
    MapStatus resolve(BaiduMap map) {
        LatLng target = map.target;
        float zoom = map.zoom;
        if (status != null) {
            if (status.target != null) {
                target = status.target;
            }
            if (!Float.isNaN(status.zoom)) {
                zoom = status.zoom;
            }
        } else {
            double northY = Projection.mercatorY(bounds.northeast.latitude);
            double southY = Projection.mercatorY(bounds.southwest.latitude);
            target = new LatLng(Projection.latitudeOf((northY + southY) / 2),
                    (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
            int width = map.width() - left - right;
            int height = map.height() - top - bottom;
            double spanX = bounds.northeast.longitude - bounds.southwest.longitude;
            double spanY = northY - southY;
            // Fits the box into the room the paddings leave; with no room, only the centre moves.
            if (width > 0 && height > 0 && (spanX > 0 || spanY > 0)) {
                double fitX = spanX > 0 ? log2(width * 360 / (Projection.TILE * spanX)) : Double.MAX_VALUE;
                double fitY = spanY > 0 ? log2(height * 360 / (Projection.TILE * spanY)) : Double.MAX_VALUE;
                zoom = (float) Math.min(fitX, fitY);
            }
        }
        zoom = Math.max(map.minZoom, Math.min(map.maxZoom, zoom));
        return new MapStatus(target, zoom, null);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
