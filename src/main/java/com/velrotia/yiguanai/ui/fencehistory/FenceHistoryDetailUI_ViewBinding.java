/*
 * Connects FenceHistoryDetailUI to its layout. It looks up the map view into mMapView and routes
 * clicks on the back icon to back(), and unbind undoes both. The one-argument constructor binds
 * against the window's decor view, so the content view must already be set.
 */
package com.velrotia.yiguanai.ui.fencehistory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.velrotia.yiguanai.R;

public class FenceHistoryDetailUI_ViewBinding implements Unbinder {
  private FenceHistoryDetailUI target;

  private View backView;

  public FenceHistoryDetailUI_ViewBinding(FenceHistoryDetailUI target) {
    this(target, target.getWindow().getDecorView());
  }

  public FenceHistoryDetailUI_ViewBinding(final FenceHistoryDetailUI target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backView = view;
    // The debouncing listener ignores further clicks until the current one is handled, so a fast
    // double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    FenceHistoryDetailUI target = this.target;
    // Clearing target first makes a second unbind call throw instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
