/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (the map SDK cannot be had here): names the
 * image a marker or line shows, by resource id or asset name.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resourceId;
    final String assetName;
    boolean recycled;

    BitmapDescriptor(int resourceId, String assetName) {
        this.resourceId = resourceId;
        this.assetName = assetName;
    }

    /**
     * Only sets a flag, whereas the Baidu SDK's recycle frees the descriptor's bitmap.
     */
    public void recycle() {
        recycled = true;
    }
}
