/*
 * Stand-in for the Baidu trace service's LatLng (the trace service cannot be had here): a point in
 * degrees on the trace side.
 */
package com.baidu.trace.model;

public class LatLng {
    public double latitude;
    public double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
