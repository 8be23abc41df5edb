/*
 * Turns on JavaScript and DOM storage for every instance, whether it is built in code or inflated
 * from a layout.
 */
package com.velrotia.yiguanai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** A WebView with JavaScript and DOM storage on. */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this after super, so the settings are applied whichever one is used,
     * including the one layout inflation calls.
     */
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
