package com.velrotia.yiguanai.ui.notification;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;

/**
 * Fills ExpandHolder's six view fields from the row layout and clears them again in unbind.
 */
public class NotificationAdapter$ExpandHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.ExpandHolder target;

  public NotificationAdapter$ExpandHolder_ViewBinding(NotificationAdapter.ExpandHolder target,
      View source) {
    this.target = target;

    // Each lookup fails when the layout has no view with that id or the view is not a TextView.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", TextView.class);
    target.detailView = Utils.findRequiredViewAsType(source, R.id.detailView, "field 'detailView'", TextView.class);
    target.ignoreView = Utils.findRequiredViewAsType(source, R.id.ignoreView, "field 'ignoreView'", TextView.class);
    target.agreeView = Utils.findRequiredViewAsType(source, R.id.agreeView, "field 'agreeView'", TextView.class);
    target.inserttimeView = Utils.findRequiredViewAsType(source, R.id.inserttimeView, "field 'inserttimeView'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationAdapter.ExpandHolder target = this.target;
    // A second unbind throws instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.contentView = null;
    target.detailView = null;
    target.ignoreView = null;
    target.agreeView = null;
    target.inserttimeView = null;
  }
}
