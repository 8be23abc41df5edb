package com.baidu.track.model;

/**
 * A member's latest position inside an EntityInfo: the same keys as a track point (latitude,
 * longitude, loc_time in Unix seconds).
 */
public class LatestLocation extends TrackPoint {
}
