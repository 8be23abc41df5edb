/*
 * Calls functions of the page in webView by loading javascript: urls.
 */
package com.velrotia.yiguanai.utils;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

/**
 * Native-to-page calls: runs the page's script functions in the web view.
 */
public class JsInterface {
    private final WebView webView;

    public JsInterface(WebView webView) {
        this.webView = webView;
    }

    /** Hands a picked phone number to the page's fnumCallback. */
    public void fnumCallback(String phone) {
        // toJSONString turns the number into a quoted script string literal, so quotes inside it
        // cannot end the call and the page receives it as a string.
        webView.loadUrl("javascript:fnumCallback(" + JSON.toJSONString(phone) + ")");
    }
}
