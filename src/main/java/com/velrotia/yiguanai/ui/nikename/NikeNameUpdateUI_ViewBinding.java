/*
 * Connects a NikeNameUpdateUI to its layout. The constructor finds the text field, the submit
 * button and the back arrow under the given root. It stores the first two in the screen's fields
 * and sends clicks to update() and back(). unbind() clears the fields, removes both listeners and
 * drops the target; a second call throws.
 */
package com.velrotia.yiguanai.ui.nikename;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrotia.yiguanai.R;
import com.velrotia.yiguanai.view.ClearEditText;

public class NikeNameUpdateUI_ViewBinding implements Unbinder {
  private NikeNameUpdateUI target;

  /**
   * Holds the submit view so unbind() can remove its listener after the screen's button field is
   * nulled.
   */
  private View loginButton;

  /**
   * The back arrow has no field on the screen, so this reference is the only way unbind() can
   * reach it.
   */
  private View backView;

  public NikeNameUpdateUI_ViewBinding(NikeNameUpdateUI target) {
    // Searching from the decor view lets ids anywhere in the window's layout be found.
    this(target, target.getWindow().getDecorView());
  }

  public NikeNameUpdateUI_ViewBinding(final NikeNameUpdateUI target, View source) {
    this.target = target;

    View view;
    target.sec_verify_demo_login_usename = Utils.findRequiredViewAsType(source, R.id.sec_verify_demo_login_usename, "field 'sec_verify_demo_login_usename'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.sec_verify_demo_login_do_login, "field 'sec_verify_demo_login_do_login' and method 'update'");
    // The same view is both assigned to the field and given the click listener; castView throws if
    // it is not a Button.
    target.sec_verify_demo_login_do_login = Utils.castView(view, R.id.sec_verify_demo_login_do_login, "field 'sec_verify_demo_login_do_login'", Button.class);
    loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
    // A missing back_iv throws at bind time, and the quoted text names back() in that error.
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
    NikeNameUpdateUI target = this.target;
    // target is nulled first, so a repeated unbind() fails here instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sec_verify_demo_login_usename = null;
    target.sec_verify_demo_login_do_login = null;

    loginButton.setOnClickListener(null);
    loginButton = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
