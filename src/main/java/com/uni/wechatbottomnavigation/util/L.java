/*
 * Debug logging helper: d() writes to Logcat under one tag, only when DEBUG is true.
 */
package com.uni.wechatbottomnavigation.util;

import android.util.Log;

public class L {

    private final static String TAG = "UMX";

    private final static boolean DEBUG = false;

    public static void d(String content) {
        if (!DEBUG) return;

        Log.d(TAG, content);
    }

}
