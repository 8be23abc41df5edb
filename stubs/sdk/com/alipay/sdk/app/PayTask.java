/*
 * Stand-in for the Alipay SDK's PayTask (billing, which cannot be had here). It takes the Alipay H5
 * cashier pages (hosts under alipay.com) out of the web view and answers the pay callback with
 * "unpaid" (6001: the user did not pay). Nothing in the app can change that answer; only a test's
 * own call to answer() can.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {
    public static final String UNPAID = "6001";

    private static String answer = UNPAID;

    /**
     * The activity and showLoading are ignored; the SDK would show its cashier.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: the result code the next payments get. */
    public static void answer(String resultCode) {
        answer = resultCode;
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, final H5PayCallback callback) {
        String host = Uri.parse(url).getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            return false;
        }
        final String code = answer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(new H5PayResultModel(code));
            }
        });
        return true;
    }
}
