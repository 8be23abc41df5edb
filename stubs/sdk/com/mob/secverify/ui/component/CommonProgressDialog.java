/*
 * Stand-in for MobTech's SecVerify progress dialog (not served by any registry): shown by the
 * authorization page while the token is fetched, with the app's loading view if it set one.
 */
package com.mob.secverify.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class CommonProgressDialog {
    private static Dialog dialog;

    public static void showProgressDialog(Activity activity, View loadingView) {
        dismissProgressDialog();
        View content = loadingView != null ? loadingView : new ProgressBar(activity);
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        dialog = new Dialog(activity);
        dialog.setContentView(content);
        dialog.show();
    }

    public static void dismissProgressDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
