/*
 * Binds and releases FollowView's avatar, color frame and pointer views for ButterKnife.
 */
package com.baidu.track.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;

public class FollowView_ViewBinding implements Unbinder {
  private FollowView target;

  public FollowView_ViewBinding(FollowView target) {
    this(target, target);
  }

  public FollowView_ViewBinding(FollowView target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class throws while binding.
    target.headView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'headView'", ImageView.class);
    target.colorView = Utils.findRequiredViewAsType(source, R.id.colorView, "field 'colorView'", ImageView.class);
    target.triangleView = Utils.findRequiredViewAsType(source, R.id.triangleView, "field 'triangleView'", TriangleView.class);
  }

  @Override
  public void unbind() {
    FollowView target = this.target;
    // Unbinding twice throws; the first call nulls target and all three view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headView = null;
    target.colorView = null;
    target.triangleView = null;
  }
}
