/*
 * Fills the five view fields of a fence row holder from its inflated item view, and clears them
 * again on unbind. It attaches no listeners, because the adapter sets click handling itself on
 * every bind.
 */
package com.velrotia.yiguanai.ui.fenceedit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;

public class FenceEditAdapter$FenceEditViewHolder_ViewBinding implements Unbinder {
  private FenceEditAdapter.FenceEditViewHolder target;

  public FenceEditAdapter$FenceEditViewHolder_ViewBinding(FenceEditAdapter.FenceEditViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from cell_fenceedit or has another type, so the
    // layout and these fields must stay in step.
    target.fencenameView = Utils.findRequiredViewAsType(source, R.id.fencenameView, "field 'fencenameView'", TextView.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'addressView'", TextView.class);
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switchView, "field 'switchView'", SwitchCompat.class);
    target.editView = Utils.findRequiredViewAsType(source, R.id.editView, "field 'editView'", ImageView.class);
    target.divider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'divider'", ImageView.class);
  }

  @Override
  public void unbind() {
    FenceEditAdapter.FenceEditViewHolder target = this.target;
    // target doubles as a once-only flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fencenameView = null;
    target.addressView = null;
    target.switchView = null;
    target.editView = null;
    target.divider = null;
  }
}
