/*
 * Static dismiss hook callers may invoke at any time; its empty body does nothing.
 */
package com.mob.secverify.demo.ui.component;

/**
 * The app's own loading dialog beside the authorization page. The app shows none (the SDK shows
 * its own while the token is fetched), so there is never one to dismiss.
 */
public class CommonProgressDialog {
    public static void dismissProgressDialog() {
    }
}
