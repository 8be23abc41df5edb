/*
 * Wires a MembersUI screen to its layout. The constructor finds the required recycler view and
 * back button under the given root view and stores the list in the target's field. Back clicks are
 * debounced and routed to target.back(). unbind() undoes all of this and may run only once.
 */
package com.velrotia.yiguanai.ui.members;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;

public class MembersUI_ViewBinding implements Unbinder {
  private MembersUI target;

  private View backClickView;

  /**
   * Uses the activity's decor view as the search root, so the content view must already be set.
   */
  public MembersUI_ViewBinding(MembersUI target) {
    this(target, target.getWindow().getDecorView());
  }

  public MembersUI_ViewBinding(final MembersUI target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    MembersUI target = this.target;
    // Clearing target marks the binding as used, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
