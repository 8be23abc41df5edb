/*
 * Connects FenceHistoryUI to its layout. It looks up the recycler view and routes clicks on the
 * setting view to settingView() and on the back icon to back(). Both clicked views are kept in
 * fields so unbind can detach their listeners and drop every reference. The one-argument
 * constructor uses the window's decor view, so the content view must already be set.
 */
package com.velrotia.yiguanai.ui.fencehistory;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;

public class FenceHistoryUI_ViewBinding implements Unbinder {
  private FenceHistoryUI target;

  /**
   * Holds the clicked setting view. It shares its name with the activity's method but is only used
   * to remove its listener in unbind.
   */
  private View settingView;

  private View backView;

  public FenceHistoryUI_ViewBinding(FenceHistoryUI target) {
    this(target, target.getWindow().getDecorView());
  }

  public FenceHistoryUI_ViewBinding(final FenceHistoryUI target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The local view is reused for both click targets, so each one is stored in its own field
    // before the next lookup replaces it.
    view = Utils.findRequiredView(source, R.id.settingView, "method 'settingView'");
    settingView = view;
    // Debounced so that a rapid double tap opens the editor once.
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
    FenceHistoryUI target = this.target;
    // Clearing target first makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    settingView.setOnClickListener(null);
    settingView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
