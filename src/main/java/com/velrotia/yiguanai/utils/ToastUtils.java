/*
 * Shows msg as a long-duration toast in the given context.
 */
package com.velrotia.yiguanai.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages shown as toasts.
 */
public class ToastUtils {

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
