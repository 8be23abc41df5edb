/*
 * Connects a NikeNameSettingUI to its layout. The constructor fills the screen's text field and
 * button field from the given root and sends button clicks to update(). unbind() clears those
 * fields and the listener, and can run only once.
 */
package com.velrotia.yiguanai.ui.nikename;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.view.ClearEditText;

public class NikeNameSettingUI_ViewBinding implements Unbinder {
  private NikeNameSettingUI target;

  /**
   * The same view as the screen's button field, kept here so unbind() can remove its listener
   * after that field is cleared.
   */
  private View loginButton;

  public NikeNameSettingUI_ViewBinding(NikeNameSettingUI target) {
    this(target, target.getWindow().getDecorView());
  }

  public NikeNameSettingUI_ViewBinding(final NikeNameSettingUI target, View source) {
    this.target = target;

    View view;
    target.sec_verify_demo_login_usename = Utils.findRequiredViewAsType(source, R.id.sec_verify_demo_login_usename, "field 'sec_verify_demo_login_usename'", ClearEditText.class);
    // One lookup serves both the field and the click method; castView then checks that the view is
    // a Button.
    view = Utils.findRequiredView(source, R.id.sec_verify_demo_login_do_login, "field 'sec_verify_demo_login_do_login' and method 'update'");
    target.sec_verify_demo_login_do_login = Utils.castView(view, R.id.sec_verify_demo_login_do_login, "field 'sec_verify_demo_login_do_login'", Button.class);
    loginButton = view;
    // The debouncing listener ignores further clicks until the main thread runs its next posted
    // task, so a double tap does not send two updates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
  }

  @Override
  public void unbind() {
    NikeNameSettingUI target = this.target;
    // Calling unbind() twice throws because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sec_verify_demo_login_usename = null;
    target.sec_verify_demo_login_do_login = null;

    loginButton.setOnClickListener(null);
    loginButton = null;
  }
}
