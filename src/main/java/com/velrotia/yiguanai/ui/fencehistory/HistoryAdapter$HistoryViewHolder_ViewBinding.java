/*
 * Binds the four text views of a history row (name, address, enter or leave, time) to
 * HistoryViewHolder fields by id. Each lookup is required, so a row layout missing one of these
 * ids fails at bind time. unbind clears the fields and rejects a second call. The holder's
 * constructor triggers this binding through ButterKnife.bind.
 */
package com.velrotia.yiguanai.ui.fencehistory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;

public class HistoryAdapter$HistoryViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.HistoryViewHolder target;

  public HistoryAdapter$HistoryViewHolder_ViewBinding(HistoryAdapter.HistoryViewHolder target,
      View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.nameView, "field 'nameView'", TextView.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.addressView, "field 'addressView'", TextView.class);
    target.isoutView = Utils.findRequiredViewAsType(source, R.id.isoutView, "field 'isoutView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.timeView, "field 'timeView'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.HistoryViewHolder target = this.target;
    // Clearing target before the fields makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.addressView = null;
    target.isoutView = null;
    target.timeView = null;
  }
}
