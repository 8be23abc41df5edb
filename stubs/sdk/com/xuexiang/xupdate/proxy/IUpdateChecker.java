/*
 * Stand-in for XUpdate's update checker (no registry serves the library): checks the URL, with hooks
 * before and after the check.
 */
package com.xuexiang.xupdate.proxy;

import android.content.Context;

public interface IUpdateChecker {
    void onBeforeCheck();

    void checkVersion(Context context, String url, IUpdateParser parser, IUpdatePrompter prompter);

    void onAfterCheck();
}
