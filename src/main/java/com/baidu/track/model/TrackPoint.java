/*
 * Getter-only holder of one point's latitude, longitude and time; LatestLocation extends it to
 * reuse the same three keys.
 */
package com.baidu.track.model;

/**
 * One point of a day's track, as the track history answer's "points" array carries it.
 * loc_time is in Unix seconds.
 */
public class TrackPoint {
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
