/*
 * Binds SportarrowPaopao's single timeView field by id from a source view and clears it on unbind;
 * a second unbind throws.
 */
package com.baidu.track.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;

public class SportarrowPaopao_ViewBinding implements Unbinder {
  private SportarrowPaopao target;

  public SportarrowPaopao_ViewBinding(SportarrowPaopao target) {
    this(target, target);
  }

  public SportarrowPaopao_ViewBinding(SportarrowPaopao target, View source) {
    this.target = target;

    target.timeView = Utils.findRequiredViewAsType(source, R.id.timeView, "field 'timeView'", TextView.class);
  }

  @Override
  public void unbind() {
    SportarrowPaopao target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeView = null;
  }
}
