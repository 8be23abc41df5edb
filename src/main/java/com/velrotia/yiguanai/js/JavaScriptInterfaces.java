/*
 * Callback a web page calls to hand back a numeric result and message.
 */
package com.velrotia.yiguanai.js;

/**
 * An object a page reaches through addJavascriptInterface: the page reports a result with it.
 */
public interface JavaScriptInterfaces {
    void result(int scanResult, String msg);
}
