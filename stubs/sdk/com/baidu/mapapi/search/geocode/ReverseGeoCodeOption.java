/*
 * Stand-in for the Baidu map search service's ReverseGeoCodeOption (the search service cannot be
 * had here): the point to name.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;
    int version;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public ReverseGeoCodeOption newVersion(int version) {
        this.version = version;
        return this;
    }
}
