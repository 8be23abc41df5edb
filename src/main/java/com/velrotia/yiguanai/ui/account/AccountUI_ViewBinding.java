/*
 * Connects an AccountUI to its layout: three views are looked up and stored in its fields, and
 * four clickable views get debouncing listeners that call its click methods. The one-argument
 * constructor searches the window's decor view. unbind() clears the fields and listeners and may
 * run only once per binding.
 */
package com.velrotia.yiguanai.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;

public class AccountUI_ViewBinding implements Unbinder {
  private AccountUI target;

  /**
   * Each clickable view is kept so unbind() can remove its listener.
   */
  private View headitemViewClickTarget;

  private View exitViewClickTarget;

  private View nikenameitemViewClickTarget;

  private View backClickTarget;

  /**
   * Needs the activity's content view to be set already, as it is after setContentView in
   * onInitView.
   */
  @UiThread
  public AccountUI_ViewBinding(AccountUI target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountUI_ViewBinding(final AccountUI target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView lookup throws IllegalStateException naming the field or method when
    // the id is missing from the layout, so a layout edit that drops an id fails here, at bind
    // time.
    target.headView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'headView'", ImageView.class);
    target.phoneNumberView = Utils.findRequiredViewAsType(source, R.id.phoneNumberView, "field 'phoneNumberView'", TextView.class);
    target.nikenameView = Utils.findRequiredViewAsType(source, R.id.nikenameView, "field 'nikenameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.headitemView, "method 'headitemView'");
    headitemViewClickTarget = view;
    // DebouncingOnClickListener drops a second click that arrives before the first is handled, so
    // a double tap does not, for example, start two logouts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headitemView();
      }
    });
    view = Utils.findRequiredView(source, R.id.exitView, "method 'exitView'");
    exitViewClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitView();
      }
    });
    view = Utils.findRequiredView(source, R.id.nikenameitemView, "method 'nikenameitemView'");
    nikenameitemViewClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nikenameitemView();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backClickTarget = view;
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
    AccountUI target = this.target;
    // Clearing target first makes a second unbind() throw instead of touching fields that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headView = null;
    target.phoneNumberView = null;
    target.nikenameView = null;

    // Removing the listeners drops the anonymous classes' reference to the activity.
    headitemViewClickTarget.setOnClickListener(null);
    headitemViewClickTarget = null;
    exitViewClickTarget.setOnClickListener(null);
    exitViewClickTarget = null;
    nikenameitemViewClickTarget.setOnClickListener(null);
    nikenameitemViewClickTarget = null;
    backClickTarget.setOnClickListener(null);
    backClickTarget = null;
  }
}
