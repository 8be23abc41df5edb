/*
 * Assigns each of PhotoPaopaoView's nine view fields from the view with the matching id under a
 * source view, and clears them all on unbind. There are no click handlers, so binding is only
 * field lookup.
 */
package com.baidu.track.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.view.RoundCornerImageView;

public class PhotoPaopaoView_ViewBinding implements Unbinder {
  private PhotoPaopaoView target;

  /**
   * Uses the target as its own source, so lookups search the target's own inflated children.
   */
  public PhotoPaopaoView_ViewBinding(PhotoPaopaoView target) {
    this(target, target);
  }

  public PhotoPaopaoView_ViewBinding(PhotoPaopaoView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the found view is not of the stated class, so a
    // layout mismatch surfaces here rather than at first use.
    target.mLVRingProgress = Utils.findRequiredViewAsType(source, R.id.lv_ringp, "field 'mLVRingProgress'", ProgressView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'headView'", ImageView.class);
    target.colorView = Utils.findRequiredViewAsType(source, R.id.colorView, "field 'colorView'", ImageView.class);
    target.triangleView = Utils.findRequiredViewAsType(source, R.id.triangleView, "field 'triangleView'", ImageView.class);
    target.backgroundView = Utils.findRequiredViewAsType(source, R.id.backgroundView, "field 'backgroundView'", RelativeLayout.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.timeView, "field 'timeView'", RelativeLayout.class);
    target.timeBGView = Utils.findRequiredViewAsType(source, R.id.timeBGView, "field 'timeBGView'", RoundCornerImageView.class);
    target.numTimeView = Utils.findRequiredViewAsType(source, R.id.numTimeView, "field 'numTimeView'", TextView.class);
    target.unitTimeView = Utils.findRequiredViewAsType(source, R.id.unitTimeView, "field 'unitTimeView'", TextView.class);
  }

  @Override
  public void unbind() {
    PhotoPaopaoView target = this.target;
    // The target reference is cleared before the fields, so a repeat unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the target's references to its child views after unbinding.
    target.mLVRingProgress = null;
    target.headView = null;
    target.colorView = null;
    target.triangleView = null;
    target.backgroundView = null;
    target.timeView = null;
    target.timeBGView = null;
    target.numTimeView = null;
    target.unitTimeView = null;
  }
}
