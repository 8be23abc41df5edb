/*
 * Connects OneFragment's view fields and click handlers to the views inside a given root view, and
 * later detaches them. The constructor looks up each required view by id, casts it to the field's
 * declared type and stores it on the fragment. Each clickable view gets a
 * DebouncingOnClickListener that calls a no-argument fragment method, and is also kept in a
 * private field. unbind clears the fragment's fields and removes those listeners. unbind works
 * once per instance; a second call throws because the target reference is already gone.
 */
package com.uni.wechatbottomnavigation.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.uni.wechatbottomnavigation.view.WheelView;
import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.notice.AdvertSwitcher;
import com.wang.avi.AVLoadingIndicatorView;

public class OneFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets this to null, so it doubles as the marker that bindings were
   * already cleared.
   */
  private OneFragment target;

  /**
   * Each of these fields keeps a view that received a listener so unbind can detach it. This
   * includes the back, fence and nearby-history views, which have no field on the fragment.
   */
  private View notificationClickable;
  private View reloadClickable;
  private View membersClickable;
  private View playtraceClickable;
  private View screenClickable;
  private View backClickable;
  private View fenceClickable;
  private View nearbyHistoryClickable;

  public OneFragment_ViewBinding(final OneFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has the wrong type. The quoted
    // text names the member for that error message.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    View view;
    // The view is first found as a plain View and then cast. The same instance becomes the
    // fragment field, the listener host and the kept reference.
    view = Utils.findRequiredView(source, R.id.notificationView, "field 'notificationView' and method 'notificationView'");
    target.notificationView = Utils.castView(view, R.id.notificationView, "field 'notificationView'", ImageView.class);
    notificationClickable = view;
    // The debouncing listener filters out rapid repeat clicks before doClick forwards to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notificationView();
      }
    });
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", NestedScrollView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.navigationbarView = Utils.findRequiredViewAsType(source, R.id.navigationbarView, "field 'navigationbarView'", RelativeLayout.class);
    target.nikenameView = Utils.findRequiredViewAsType(source, R.id.nikenameView, "field 'nikenameView'", TextView.class);
    target.phoneView = Utils.findRequiredViewAsType(source, R.id.phoneView, "field 'phoneView'", TextView.class);
    target.pickerView = Utils.findRequiredViewAsType(source, R.id.pickerView, "field 'pickerView'", WheelView.class);
    // Same three-step pattern as the notification view: cast into a field, remember the view,
    // attach a click forwarder.
    view = Utils.findRequiredView(source, R.id.reloadView, "field 'reloadView' and method 'relocatedBtnClicked'");
    target.reloadView = Utils.castView(view, R.id.reloadView, "field 'reloadView'", ImageView.class);
    reloadClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relocatedBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.membersView, "field 'membersView' and method 'membersViewClicked'");
    target.membersView = Utils.castView(view, R.id.membersView, "field 'membersView'", ImageView.class);
    membersClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.membersViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.playtraceView, "field 'playtraceView' and method 'playTraces'");
    target.playtraceView = Utils.castView(view, R.id.playtraceView, "field 'playtraceView'", ImageView.class);
    playtraceClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playTraces();
      }
    });
    target.panelView = Utils.findRequiredViewAsType(source, R.id.panelView, "field 'panelView'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicatorView'", AVLoadingIndicatorView.class);
    target.mJDAdvert = Utils.findRequiredViewAsType(source, R.id.advert_switcher_jd, "field 'mJDAdvert'", AdvertSwitcher.class);
    view = Utils.findRequiredView(source, R.id.screenView, "field 'screenView' and method 'screenView'");
    target.screenView = Utils.castView(view, R.id.screenView, "field 'screenView'", ImageView.class);
    screenClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.screenView();
      }
    });
    // These last three views are bound only for their click methods. The description string names
    // just the method, and no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'leftBartoback'");
    backClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.leftBartoback();
      }
    });
    view = Utils.findRequiredView(source, R.id.fenceView, "method 'fenceEdit'");
    fenceClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fenceEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.nearbyHistoryView, "method 'nearbyHistoryView'");
    nearbyHistoryClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nearbyHistoryView();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and cleared before any other work. A repeated call then hits
    // the check below instead of running the teardown twice.
    OneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views of a layout that has been torn
    // down.
    target.mapView = null;
    target.notificationView = null;
    target.bottomSheet = null;
    target.coordinatorLayout = null;
    target.navigationbarView = null;
    target.nikenameView = null;
    target.phoneView = null;
    target.pickerView = null;
    target.reloadView = null;
    target.membersView = null;
    target.playtraceView = null;
    target.panelView = null;
    target.recyclerView = null;
    target.indicatorView = null;
    target.mJDAdvert = null;
    target.screenView = null;

    // Each anonymous listener captures the fragment. Removing the listeners stops the views from
    // keeping the fragment reachable, and also stops clicks after unbinding.
    notificationClickable.setOnClickListener(null);
    notificationClickable = null;
    reloadClickable.setOnClickListener(null);
    reloadClickable = null;
    membersClickable.setOnClickListener(null);
    membersClickable = null;
    playtraceClickable.setOnClickListener(null);
    playtraceClickable = null;
    screenClickable.setOnClickListener(null);
    screenClickable = null;
    backClickable.setOnClickListener(null);
    backClickable = null;
    fenceClickable.setOnClickListener(null);
    fenceClickable = null;
    nearbyHistoryClickable.setOnClickListener(null);
    nearbyHistoryClickable = null;
  }
}
