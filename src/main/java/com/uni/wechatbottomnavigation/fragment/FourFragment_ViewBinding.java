/*
 * Wires FourFragment's layout to its fields and click handlers. The constructor looks up each
 * required view by id, assigns it to the fragment field, and attaches a debouncing click listener
 * that calls the matching fragment method. Views that carry a listener are kept in fields so
 * unbind can detach them later. unbind then clears every fragment field and listener, and a second
 * call throws.
 */
package com.uni.wechatbottomnavigation.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;

public class FourFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind call is detected.
   */
  private FourFragment target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for the five fields below.
   */
  private View vipViewClickTarget;

  private View gexinghuaClickTarget;

  private View offsitepushClickTarget;

  private View settingViewClickTarget;

  private View accountViewClickTarget;

  private View aboutViewClickTarget;

  public FourFragment_ViewBinding(final FourFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw when the id is absent from source, naming the field or method
    // in the message.
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switchView, "field 'switchView'", SwitchCompat.class);
    target.dontView = Utils.findRequiredViewAsType(source, R.id.dontView, "field 'dontView'", SwitchCompat.class);
    target.autoapp_csb = Utils.findRequiredViewAsType(source, R.id.autoapp_csb, "field 'autoapp_csb'", SwitchCompat.class);
    // One lookup serves both the field and the click method; castView then checks the view's type
    // against RelativeLayout.
    view = Utils.findRequiredView(source, R.id.vipView, "field 'vipView' and method 'vipView'");
    target.vipView = Utils.castView(view, R.id.vipView, "field 'vipView'", RelativeLayout.class);
    vipViewClickTarget = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable message runs on the
    // main thread, so a quick double tap triggers the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vipView();
      }
    });
    target.gexinghua_tv = Utils.findRequiredViewAsType(source, R.id.gexinghua_tv, "field 'gexinghua_tv'", TextView.class);
    target.offsitepush_tv = Utils.findRequiredViewAsType(source, R.id.offsitepush_tv, "field 'offsitepush_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gexinghua, "field 'gexinghua_rl' and method 'gexinghua'");
    target.gexinghua_rl = Utils.castView(view, R.id.gexinghua, "field 'gexinghua_rl'", RelativeLayout.class);
    gexinghuaClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gexinghua();
      }
    });
    view = Utils.findRequiredView(source, R.id.offsitepush, "field 'offsitepush_rl' and method 'offsitepush'");
    target.offsitepush_rl = Utils.castView(view, R.id.offsitepush, "field 'offsitepush_rl'", RelativeLayout.class);
    offsitepushClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.offsitepush();
      }
    });
    target.dontLoc_rl = Utils.findRequiredViewAsType(source, R.id.dontLoc_rl, "field 'dontLoc_rl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.settingView, "field 'settingView' and method 'settingView'");
    target.settingView = Utils.castView(view, R.id.settingView, "field 'settingView'", RelativeLayout.class);
    settingViewClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingView();
      }
    });
    target.vipinfoView = Utils.findRequiredViewAsType(source, R.id.vipinfoView, "field 'vipinfoView'", TextView.class);
    // accountView and aboutView have click methods but no fields, so only the listener is set.
    view = Utils.findRequiredView(source, R.id.accountView, "method 'accountView'");
    accountViewClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accountView();
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutView, "method 'aboutView'");
    aboutViewClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutView();
      }
    });
  }

  @Override
  public void unbind() {
    FourFragment target = this.target;
    // Calling unbind twice fails here rather than silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the destroyed view hierarchy.
    target.switchView = null;
    target.dontView = null;
    target.autoapp_csb = null;
    target.vipView = null;
    target.gexinghua_tv = null;
    target.offsitepush_tv = null;
    target.gexinghua_rl = null;
    target.offsitepush_rl = null;
    target.dontLoc_rl = null;
    target.settingView = null;
    target.vipinfoView = null;

    // Detaching the listeners stops the views from holding a reference back to the fragment
    // through the anonymous listeners.
    vipViewClickTarget.setOnClickListener(null);
    vipViewClickTarget = null;
    gexinghuaClickTarget.setOnClickListener(null);
    gexinghuaClickTarget = null;
    offsitepushClickTarget.setOnClickListener(null);
    offsitepushClickTarget = null;
    settingViewClickTarget.setOnClickListener(null);
    settingViewClickTarget = null;
    accountViewClickTarget.setOnClickListener(null);
    accountViewClickTarget = null;
    aboutViewClickTarget.setOnClickListener(null);
    aboutViewClickTarget = null;
  }
}
