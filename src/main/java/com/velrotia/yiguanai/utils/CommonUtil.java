/*
 * Wraps PackageManager's per-component enable setting for components of the calling app, each
 * named by class name within the context's package.
 */
package com.velrotia.yiguanai.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Turns the app's own components (by class name) on and off.
 */
public class CommonUtil {

    /**
     * True unless the component has been turned off: the manifest's default counts as on.
     */
    public static boolean canComponent(Context context, String className) {
        int state = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, className));
        return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    /**
     * Sets ENABLED explicitly rather than restoring DEFAULT, so the manifest's own value no longer
     * applies afterwards.
     */
    public static void enableComponent(Context context, String className) {
        setComponent(context, className, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public static void disableComponent(Context context, String className) {
        setComponent(context, className, PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    }

    /**
     * DONT_KILL_APP keeps the running process alive when the setting changes. The system stores
     * the new state, so it holds across restarts.
     */
    private static void setComponent(Context context, String className, int state) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, className),
                state, PackageManager.DONT_KILL_APP);
    }
}
