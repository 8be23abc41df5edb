/*
 * Connects a NearByHistoryUI screen to its layout. The constructor finds the list view and two
 * clickable views under the given root, stores the list in the screen's recyclerView field, and
 * sends clicks to the screen's settingView() and back() methods. unbind() reverses this and can
 * run only once.
 */
package com.velrotia.yiguanai.ui.nearbyhistory;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;

public class NearByHistoryUI_ViewBinding implements Unbinder {
  private NearByHistoryUI target;

  /**
   * Kept only so unbind() can remove the click listener it attached to this view.
   */
  private View settingView;
  private View backView;

  public NearByHistoryUI_ViewBinding(NearByHistoryUI target) {
    // Uses the window's decor view as the root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public NearByHistoryUI_ViewBinding(final NearByHistoryUI target, View source) {
    this.target = target;

    View view;
    // Throws if no view has this id or if it is not a RecyclerView; the quoted text names the
    // field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.settingView, "method 'settingView'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingView();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    NearByHistoryUI target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    settingView.setOnClickListener(null);
    settingView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
