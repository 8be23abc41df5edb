/*
 * Stand-in for MobTech's SecVerify agreement page (not served by any registry): shows the page at
 * the intent's "extra_agreement_url" in a dialog with a WebView.
 */
package com.mob.secverify.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

public class AgreementPage {
    public void show(Activity activity, Intent intent) {
        WebView webView = new WebView(activity);
        webView.loadUrl(intent.getStringExtra("extra_agreement_url"));
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(webView);
        dialog.show();
    }
}
