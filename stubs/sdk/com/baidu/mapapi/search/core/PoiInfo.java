/*
 * Stand-in for the Baidu map search service's PoiInfo (the search service cannot be had here):
 * a named place.
 */
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;

    public String getName() {
        return name;
    }
}
