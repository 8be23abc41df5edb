package com.velrotia.yiguanai.ui.notification;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;

/**
 * Fills NormalHolder's three fields, so the row layout must contain all three ids.
 */
public class NotificationAdapter$NormalHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.NormalHolder target;

  public NotificationAdapter$NormalHolder_ViewBinding(NotificationAdapter.NormalHolder target,
      View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.inserttimeView = Utils.findRequiredViewAsType(source, R.id.inserttimeView, "field 'inserttimeView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationAdapter.NormalHolder target = this.target;
    // Only one unbind is allowed, and afterwards the holder keeps no view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.inserttimeView = null;
    target.contentView = null;
  }
}
