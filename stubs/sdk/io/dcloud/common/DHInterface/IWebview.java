/*
 * Stand-in for the DCloud 5+ runtime's web view handle (a host runtime that cannot be had here).
 */
package io.dcloud.common.DHInterface;

import android.view.View;

public interface IWebview {
    void onRootViewGlobalLayout(View rootView);

    IFrameView obtainFrameView();
}
