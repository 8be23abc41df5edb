/*
 * Stand-in for XRefreshView's default header (com.andview.refreshview), part of a
 * pull-to-refresh library no registry serves: a line of text telling the pull-down state.
 */
package com.andview.refreshview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class XRefreshViewHeader extends TextView {

    public XRefreshViewHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setVisibility(GONE);
    }

    /**
     * pulled: how far the pull has gone, 1 or more when letting go refreshes.
     */
    void onPull(double pulled) {
        setVisibility(VISIBLE);
        setText(pulled >= 1 ? "松开刷新" : "下拉刷新");
    }

    void onRefreshing() {
        setVisibility(VISIBLE);
        setText("正在刷新...");
    }

    void onNormal() {
        setVisibility(GONE);
    }
}
