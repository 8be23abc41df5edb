/*
 * Binds and releases FencePaopao's address label for ButterKnife.
 */
package com.baidu.track.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.view.MarqueeText;

public class FencePaopao_ViewBinding implements Unbinder {
  private FencePaopao target;

  public FencePaopao_ViewBinding(FencePaopao target) {
    this(target, target);
  }

  public FencePaopao_ViewBinding(FencePaopao target, View source) {
    this.target = target;

    // Throws if source has no view with this id or the view is not a MarqueeText.
    target.addressView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'addressView'", MarqueeText.class);
  }

  @Override
  public void unbind() {
    FencePaopao target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressView = null;
  }
}
