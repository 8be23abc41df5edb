package com.baidu.track.model;

/**
 * A member's latest position inside an EntityInfo. loc_time is in Unix seconds.
 */
public class LatestLocation {
    private double latitude;
    private double longitude;
    private long loc_time;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getLoc_time() {
        return loc_time;
    }
}
