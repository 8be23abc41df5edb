/*
 * Attaches a FenceEditUI to its window views: it fills recyclerView and routes debounced clicks on
 * back_iv to back(). unbind clears both exactly once and throws if called again.
 */
package com.velrotia.yiguanai.ui.fenceedit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;

public class FenceEditUI_ViewBinding implements Unbinder {
  private FenceEditUI target;

  private View backClick;

  public FenceEditUI_ViewBinding(FenceEditUI target) {
    // The activity's decor view is the root searched for both ids.
    this(target, target.getWindow().getDecorView());
  }

  public FenceEditUI_ViewBinding(final FenceEditUI target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    FenceEditUI target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Detaching the back listener keeps the released view from calling into the activity.
    backClick.setOnClickListener(null);
    backClick = null;
  }
}
