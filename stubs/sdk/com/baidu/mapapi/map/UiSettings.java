/*
 * Stand-in for the Baidu map SDK's UiSettings (the map SDK cannot be had here): the gesture
 * switches. The stand-in map only pans, so these are kept and not otherwise used.
 */
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean overlookingGestures = true;
    boolean rotateGestures = true;

    UiSettings() {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }
}
