/*
 * Connects a DropMemberView to its inflated children. The constructor looks up each required child
 * by id and stores five of them in the view's fields. It also wires the three invite buttons to
 * the view's sms, wechat and qq handlers through debounced listeners. unbind reverses all of this
 * exactly once, nulling the fields and detaching the listeners; a second call throws.
 */
package com.velrotia.yiguanai.ui.addmember;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;

public class DropMemberView_ViewBinding implements Unbinder {
  private DropMemberView target;

  /**
   * Button references kept only so unbind can detach their listeners afterwards.
   */
  private View smsView1Click;
  private View wechatView1Click;
  private View qqView1Click;

  /**
   * The view is its own root, so it serves as both the target and the place to search for
   * children.
   */
  public DropMemberView_ViewBinding(DropMemberView target) {
    this(target, target);
  }

  public DropMemberView_ViewBinding(final DropMemberView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error message.
    target.headView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'headView'", ImageView.class);
    target.nikenameView = Utils.findRequiredViewAsType(source, R.id.nikenameView, "field 'nikenameView'", TextView.class);
    target.addView = Utils.findRequiredViewAsType(source, R.id.addView, "field 'addView'", TextView.class);
    target.expandView = Utils.findRequiredViewAsType(source, R.id.expandView, "field 'expandView'", LinearLayout.class);
    target.tipView = Utils.findRequiredViewAsType(source, R.id.tipView, "field 'tipView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.smsView1, "method 'smsView1'");
    smsView1Click = view;
    // The debouncing listener drops a repeat click that arrives before the main thread re-enables
    // clicks, so a fast double tap sends one invite.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.smsView1();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechatView1, "method 'wechatView1'");
    wechatView1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatView1();
      }
    });
    view = Utils.findRequiredView(source, R.id.qqView1, "method 'qqView1'");
    qqView1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqView1();
      }
    });
  }

  @Override
  public void unbind() {
    DropMemberView target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views it already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headView = null;
    target.nikenameView = null;
    target.addView = null;
    target.expandView = null;
    target.tipView = null;

    smsView1Click.setOnClickListener(null);
    smsView1Click = null;
    wechatView1Click.setOnClickListener(null);
    wechatView1Click = null;
    qqView1Click.setOnClickListener(null);
    qqView1Click = null;
  }
}
