/*
 * ButterKnife binding for NearByHistoryDetailUI: it finds the MapView by id and stores it in
 * mMapView, and it routes clicks on back_iv to back() through a debouncing listener. unbind()
 * nulls the map field, removes the click listener and throws if called a second time.
 */
package com.velrotia.yiguanai.ui.nearbyhistory;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.velrotia.yiguanai.R;

public class NearByHistoryDetailUI_ViewBinding implements Unbinder {
  private NearByHistoryDetailUI target;

  private View backView;

  @UiThread
  public NearByHistoryDetailUI_ViewBinding(NearByHistoryDetailUI target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearByHistoryDetailUI_ViewBinding(final NearByHistoryDetailUI target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NearByHistoryDetailUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
