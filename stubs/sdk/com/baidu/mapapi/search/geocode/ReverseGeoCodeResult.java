/*
 * Stand-in for the Baidu map search service's ReverseGeoCodeResult (the search service cannot be
 * had here): the stand-in names no place, so there are no POIs; GeoCoder fills the street.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult {
    private final List<PoiInfo> poiList = new ArrayList<>();
    private final AddressComponent addressDetail = new AddressComponent();

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public static class AddressComponent {
        public String street;
        public String town;
        public String district;
        public String city;
    }
}
