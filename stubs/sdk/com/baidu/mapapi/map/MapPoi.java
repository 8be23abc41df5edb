/*
 * Stand-in for the Baidu map SDK's MapPoi (the map SDK cannot be had here): a tapped map
 * point of interest. The stand-in map shows none, so it never reports one.
 */
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
