/*
 * Stand-in for the Baidu map SDK's OverlayOptions (the map SDK cannot be had here): what an
 * overlay is made from.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay(BaiduMap map);
}
