/*
 * Stand-in for the Baidu Yingyan trace SDK's trace listener (not served by any registry); status 0
 * is success.
 */
package com.baidu.trace.model;

public interface OnTraceListener {
    void onStartTraceCallback(int status, String message);

    void onStartGatherCallback(int status, String message);
}
