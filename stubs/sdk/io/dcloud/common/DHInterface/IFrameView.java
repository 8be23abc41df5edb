/*
 * Stand-in for the DCloud 5+ runtime's frame view (a host runtime that cannot be had here): the
 * frame holding a web view.
 */
package io.dcloud.common.DHInterface;

import android.view.View;

public interface IFrameView {
    View obtainMainView();
}
