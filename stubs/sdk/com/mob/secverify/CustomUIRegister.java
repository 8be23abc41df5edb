/*
 * Stand-in for MobTech's SecVerify custom-UI registry (not served by any registry): the views the
 * app adds to the authorization page's body and title bar, and its loading view. The page hands a
 * click on any of them (or on a child with an id) to the listener given with it.
 */
package com.mob.secverify;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CustomUIRegister {
    static final List<View> BODY = new ArrayList<>();
    static final List<CustomViewClickListener> BODY_LISTENERS = new ArrayList<>();
    static List<View> titleBar;
    static CustomViewClickListener titleBarListener;
    static View loadingView;

    public static void addCustomizedUi(View view, CustomViewClickListener listener) {
        BODY.add(view);
        BODY_LISTENERS.add(listener);
    }

    public static void addTitleBarCustomizedUi(List<View> views, CustomViewClickListener listener) {
        titleBar = views;
        titleBarListener = listener;
    }

    public static void setCustomizeLoadingView(View view) {
        loadingView = view;
    }
}
