package com.velrotia.yiguanai.ui.notification;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.velrotia.yiguanai.R;

/**
 * Binds the list, the refresh view and the back button for NotificationUI.
 */
public class NotificationUI_ViewBinding implements Unbinder {
  private NotificationUI target;

  private View backIvView;

  @UiThread
  public NotificationUI_ViewBinding(NotificationUI target) {
    // Uses the window's decor view, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationUI_ViewBinding(final NotificationUI target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.xrefreshview = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xrefreshview'", XRefreshView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backIvView = view;
    // The listener is debounced, so taps in quick succession call back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.xrefreshview = null;

    // Removing the listener stops the button from keeping a reference to the activity.
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
