/*
 * Stand-in for the Baidu map SDK's Marker (the map SDK cannot be had here): a point on the map
 * with an icon and at most one info window, whose view the map view really attaches.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private LatLng position;
    final BitmapDescriptor icon;
    private final Point fixedScreenPosition;
    private float rotate;
    private InfoWindow infoWindow;

    Marker(BaiduMap map, int zIndex, Bundle extraInfo, LatLng position, BitmapDescriptor icon, Point fixedScreenPosition) {
        super(map, zIndex, extraInfo);
        this.position = position;
        this.icon = icon;
        this.fixedScreenPosition = fixedScreenPosition;
    }

    /** A marker fixed to a screen point is wherever the map shows under that point. */
    public LatLng getPosition() {
        if (fixedScreenPosition != null && map != null) {
            return map.getProjection().fromScreenLocation(fixedScreenPosition);
        }
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setPositionWithInfoWindow(LatLng position) {
        this.position = position;
        if (infoWindow != null) {
            infoWindow.position = position;
            if (map != null) {
                map.relayout();
            }
        }
    }

    public void setRotate(float rotate) {
        // The angle is stored but never read when drawing, whereas the Baidu SDK turns the
        // marker's icon by it.
        this.rotate = rotate;
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (map != null) {
            map.attachInfoWindow(window);
        }
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            if (map != null) {
                map.detachInfoWindow(infoWindow);
            }
            infoWindow = null;
        }
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    @Override
    public void remove() {
        hideInfoWindow();
        super.remove();
    }

    void forgetInfoWindow(InfoWindow window) {
        if (infoWindow == window) {
            infoWindow = null;
        }
    }
}
