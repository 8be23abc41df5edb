/*
 * Version and device values with fallbacks: getVerName, getAndroidCode and getPhoneIMEI return an
 * empty string rather than null, and getVerCode returns 0, when a lookup fails. getPhoneIMEI tries
 * GetImeiUtil first and falls back to the Android id.
 */
package com.mob.secverify.demo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The app's version and the device's model, brand and ids, as the requests and pages send them.
 */
public class PhoneUtil {

    public static String getVerName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVerCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    /**
     * The device's Android id.
     */
    public static String getAndroidCode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The IMEI where the platform gives it; from Android 10 on it refuses, and the Android id is
     * returned instead.
     */
    public static String getPhoneIMEI(Context context) {
        try {
            String imei = GetImeiUtil.getImeiOrMeid(context);
            // An empty or null IMEI, or any exception from the lookup, falls through to the
            // Android id.
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getAndroidCode(context);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flag 0 asks for the basic package info, which already holds the version fields; any
            // failure gives null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
