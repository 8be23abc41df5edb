/*
 * Stand-in for XRefreshView's footer callback (com.andview.refreshview.callback), part of a
 * pull-to-refresh library no registry serves: the states XRefreshView reports to a custom footer.
 */
package com.andview.refreshview.callback;

import com.andview.refreshview.XRefreshView;

public interface IFooterCallBack {

    /**
     * Load-more starts by a click, not on its own: the footer arranges the click.
     */
    void callWhenNotAutoLoadMore(XRefreshView xRefreshView);

    void onStateReady();

    void onStateRefreshing();

    void onReleaseToLoadMore();

    void onStateFinish(boolean hideFooterWhenComplete);

    void onStateComplete();

    void show(boolean show);

    boolean isShowing();

    int getFooterHeight();
}
