/*
 * Builds the query tail of app and device fields that web page urls get after their userid value.
 */
package com.velrotia.yiguanai.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mob.secverify.demo.util.AppUtils;

/**
 * The common parameters that web pages get after "userid=...".
 */
public class Parameter {

    /**
     * "&appcode=..&vername=..&systemtype=1&packagename=..&uc=..&model=..&brand=..": the app's
     * version code and name, Android (1), package, channel, and the phone's model and brand.
     */
    @SuppressWarnings("deprecation")
    public static String builder(Context context) {
        // Both start empty, so a failed package lookup still gives "&appcode=&vername=" and the
        // other fields follow as usual.
        String appcode = "";
        String vername = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Read through the deprecated int versionCode field, which is why the warning is
            // suppressed.
            appcode = "" + info.versionCode;
            vername = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Each part starts with "&", so the result can be appended directly after the userid
        // value.
        return "&appcode=" + appcode
                + "&vername=" + vername
                + "&systemtype=1"
                + "&packagename=" + context.getPackageName()
                + "&uc=" + AppUtils.getMetadata(context, "UMENG_CHANNEL")
                + "&model=" + Build.MODEL
                + "&brand=" + Build.BRAND;
    }
}
