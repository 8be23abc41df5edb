/*
 * Stand-in for the Baidu trace service's TraceLocation (the trace service cannot be had here): a
 * located point with its coordinate system.
 */
package com.baidu.trace.model;

public class TraceLocation {
    private double latitude;
    private double longitude;
    private CoordType coordType;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public CoordType getCoordType() {
        return coordType;
    }
}
