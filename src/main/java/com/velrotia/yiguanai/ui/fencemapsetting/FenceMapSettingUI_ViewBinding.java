/*
 * Connects FenceMapSettingUI's views and click handlers in the ButterKnife binding pattern. The
 * constructor looks up each required view by id under source and assigns it to the activity's
 * fields. It also wires the delete, back and OK views to deleteFenceWithID, back and navBtnPress
 * through debouncing click listeners. unbind undoes all of this exactly once.
 */
package com.velrotia.yiguanai.ui.fencemapsetting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.ui.fencemapsetting.verticalseekbar.view.VerticalSeekBar;
import com.velrotia.yiguanai.view.ClearEditText;

public class FenceMapSettingUI_ViewBinding implements Unbinder {
  private FenceMapSettingUI target;

  private View backView;

  private View okView;

  private View delView;

  public FenceMapSettingUI_ViewBinding(FenceMapSettingUI target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public FenceMapSettingUI_ViewBinding(final FenceMapSettingUI target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    target.fencenameView = Utils.findRequiredViewAsType(source, R.id.fencenameView, "field 'fencenameView'", ClearEditText.class);
    // delView is both a field and a click target, so it is looked up once, cast for the field, and
    // kept here for unbind.
    view = Utils.findRequiredView(source, R.id.delView, "field 'delView' and method 'deleteFenceWithID'");
    target.delView = Utils.castView(view, R.id.delView, "field 'delView'", TextView.class);
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteFenceWithID();
      }
    });
    target.radiusView = Utils.findRequiredViewAsType(source, R.id.radiusView, "field 'radiusView'", TextView.class);
    target.verticalSeekBar = Utils.findRequiredViewAsType(source, R.id.verticalSeekBar, "field 'verticalSeekBar'", VerticalSeekBar.class);
    // Back and OK are method-only bindings: no activity field is set, and only the view is kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_tv, "method 'navBtnPress'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navBtnPress();
      }
    });
  }

  @Override
  public void unbind() {
    FenceMapSettingUI target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.fencenameView = null;
    target.delView = null;
    target.radiusView = null;
    target.verticalSeekBar = null;

    // Clearing the listeners stops the views from holding the anonymous listeners that reference
    // the activity.
    delView.setOnClickListener(null);
    delView = null;
    backView.setOnClickListener(null);
    backView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
