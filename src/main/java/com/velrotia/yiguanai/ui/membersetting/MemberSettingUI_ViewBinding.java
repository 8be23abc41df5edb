/*
 * Connects MemberSettingUI's fields and click handlers to views in its layout. The constructor
 * finds three display views and four clickable views, assigns the fields, and gives each clickable
 * view a debounced listener that calls the matching handler. The unfriend view is both a field and
 * a click target. unbind() clears the fields and listeners once, using the stored clickable-view
 * references to remove their listeners.
 */
package com.velrotia.yiguanai.ui.membersetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;

public class MemberSettingUI_ViewBinding implements Unbinder {
  private MemberSettingUI target;

  private View unfriendClickView;

  private View fenceClickView;

  private View nearbyHistoryClickView;

  private View backClickView;

  /**
   * Defaults the search root to the activity's decor view, so the window's content must be set
   * before this runs.
   */
  public MemberSettingUI_ViewBinding(MemberSettingUI target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberSettingUI_ViewBinding(final MemberSettingUI target, View source) {
    this.target = target;

    View view;
    target.headView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'headView'", ImageView.class);
    target.nikenameView = Utils.findRequiredViewAsType(source, R.id.nikenameView, "field 'nikenameView'", TextView.class);
    target.phoneNumberView = Utils.findRequiredViewAsType(source, R.id.phoneNumberView, "field 'phoneNumberView'", TextView.class);
    // One lookup feeds both the typed field and the listener, so the TextView cast and the click
    // target are the same view.
    view = Utils.findRequiredView(source, R.id.unfriendView, "field 'unfriendView' and method 'unfriendView'");
    target.unfriendView = Utils.castView(view, R.id.unfriendView, "field 'unfriendView'", TextView.class);
    unfriendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unfriendView();
      }
    });
    view = Utils.findRequiredView(source, R.id.fenceView, "method 'fenceView'");
    fenceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fenceView();
      }
    });
    view = Utils.findRequiredView(source, R.id.nearbyHistoryView, "method 'nearbyHistoryView'");
    nearbyHistoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nearbyHistoryView();
      }
    });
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
    MemberSettingUI target = this.target;
    // target is cleared before anything else, so a repeated unbind throws instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headView = null;
    target.nikenameView = null;
    target.phoneNumberView = null;
    target.unfriendView = null;

    unfriendClickView.setOnClickListener(null);
    unfriendClickView = null;
    fenceClickView.setOnClickListener(null);
    fenceClickView = null;
    nearbyHistoryClickView.setOnClickListener(null);
    nearbyHistoryClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
