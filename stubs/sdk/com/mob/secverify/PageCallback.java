/*
 * Stand-in for MobTech's SecVerify page callback (not served by any registry): 6119140 when the
 * authorization page is shown, 6119150 when the user closes it.
 */
package com.mob.secverify;

public interface PageCallback {
    void pageCallback(int code, String msg);
}
