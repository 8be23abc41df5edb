/*
 * ButterKnife binding for NearByUI: the constructor looks up radioGroup and switchView in the view
 * tree and stores them on the activity. It routes clicks on back_iv to back() through a
 * DebouncingOnClickListener. unbind() nulls those fields and removes the click listener.
 */
package com.velrotia.yiguanai.ui.nearby;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;

public class NearByUI_ViewBinding implements Unbinder {
  private NearByUI target;

  private View backView;

  @UiThread
  public NearByUI_ViewBinding(NearByUI target) {
    // With no root given, views are looked up from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearByUI_ViewBinding(final NearByUI target, View source) {
    this.target = target;

    View view;
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switchView, "field 'switchView'", SwitchCompat.class);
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
    NearByUI target = this.target;
    // A second unbind() fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.switchView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
