/*
 * Connects PaopaoView's two fields and two click handlers to views found by id under a source
 * view, and undoes all of it on unbind. The one-argument constructor searches within the target
 * view itself. unbind may run only once; it releases the target, its fields and both click
 * listeners.
 */
package com.baidu.track.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.view.MarqueeText;

public class PaopaoView_ViewBinding implements Unbinder {
  private PaopaoView target;

  /**
   * Kept only so unbind can detach the listeners set on these views.
   */
  private View fenceView;
  private View navigationView;

  public PaopaoView_ViewBinding(PaopaoView target) {
    this(target, target);
  }

  public PaopaoView_ViewBinding(final PaopaoView target, View source) {
    this.target = target;

    // Throws if the id is not found or the view is not of the stated class, so a mismatched layout
    // fails at bind time.
    target.addressView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'addressView'", MarqueeText.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.timeView, "field 'timeView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fenceView, "method 'fenceBtnClicked'");
    fenceView = view;
    // The debouncing listener ignores further clicks until the current one has been handled on the
    // main thread, so one tap calls fenceBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fenceBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.navigationView, "method 'navigationBtnClicked'");
    navigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigationBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PaopaoView target = this.target;
    // A second unbind throws here, because the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressView = null;
    target.timeView = null;

    fenceView.setOnClickListener(null);
    fenceView = null;
    navigationView.setOnClickListener(null);
    navigationView = null;
  }
}
