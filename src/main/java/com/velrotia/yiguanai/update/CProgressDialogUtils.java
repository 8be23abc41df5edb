/*
 * Keeps at most one progress dialog app-wide in a static field. Showing a new one first dismisses
 * and drops the old one.
 */
package com.velrotia.yiguanai.update;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one progress dialog shown while an update is checked.
 */
public class CProgressDialogUtils {
    private static ProgressDialog dialog;

    public static void showProgressDialog(Activity activity, String msg) {
        cancelProgressDialog(activity);
        // A finishing activity gets no new dialog, but the old one has already been removed.
        if (activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        // Back cannot dismiss it, so it stays until cancelProgressDialog is called.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void cancelProgressDialog(Activity activity) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
