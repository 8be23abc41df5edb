/*
 * Stand-in for XRefreshView's helpers (com.andview.refreshview.utils), part of a
 * pull-to-refresh library no registry serves.
 */
package com.andview.refreshview.utils;

import androidx.recyclerview.widget.RecyclerView;

public class Utils {

    /**
     * True when the list's rows do not all fit in it, so it can scroll.
     */
    public static boolean isRecyclerViewFullscreen(RecyclerView recyclerView) {
        return recyclerView.canScrollVertically(-1) || recyclerView.canScrollVertically(1);
    }
}
