/*
 * Assigns TwoFragment's webView the R.id.webView view found under source; findRequiredViewAsType
 * fails when that view is missing or isn't a BaseWebView.
 */
package com.uni.wechatbottomnavigation.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.view.BaseWebView;

/**
 * Assigns TwoFragment's bound web view from the views under source. unbind clears it.
 */
public class TwoFragment_ViewBinding implements Unbinder {
  private TwoFragment target;

  public TwoFragment_ViewBinding(TwoFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BaseWebView.class);
  }

  @Override
  public void unbind() {
    TwoFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
