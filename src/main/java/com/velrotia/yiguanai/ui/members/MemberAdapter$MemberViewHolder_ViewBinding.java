/*
 * Binds the six views of a member row into the fields of a MemberAdapter.MemberViewHolder and
 * later releases them. The constructor looks each view up by id in the row and fails if any is
 * missing or of another type; unbind clears the holder's fields and may run only once per binding.
 */
package com.velrotia.yiguanai.ui.members;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;

public class MemberAdapter$MemberViewHolder_ViewBinding implements Unbinder {
  private MemberAdapter.MemberViewHolder target;

  public MemberAdapter$MemberViewHolder_ViewBinding(MemberAdapter.MemberViewHolder target,
      View source) {
    this.target = target;

    target.nikenameView = Utils.findRequiredViewAsType(source, R.id.nikenameView, "field 'nikenameView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.timeView, "field 'timeView'", TextView.class);
    target.headView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'headView'", ImageView.class);
    target.delView = Utils.findRequiredViewAsType(source, R.id.delView, "field 'delView'", TextView.class);
    target.traceView = Utils.findRequiredViewAsType(source, R.id.traceView, "field 'traceView'", TextView.class);
    target.canioperateView = Utils.findRequiredViewAsType(source, R.id.canioperateView, "field 'canioperateView'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberAdapter.MemberViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nikenameView = null;
    target.timeView = null;
    target.headView = null;
    target.delView = null;
    target.traceView = null;
    target.canioperateView = null;
  }
}
