/*
 * Provides small helpers over display metrics and resources, plus the front activity from
 * AppManager and an image check that reads only the file header.
 */
package com.velrotia.yiguanai.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Screen sizes, unit conversion, the current activity and the image check.
 */
public class ViewUtils {

    /** The newest started activity (the top of AppManager's stack), or null. */
    public static Activity getGlobleActivity() {
        return AppManager.getInstance().currentActivity();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
        // 0.5, which gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Reads the system's status_bar_height dimen by name. A missing resource gives id 0, and
        // the height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The height the navigation bar takes from the screen (0 when it takes none). */
    public static int getNavigationBarHeight(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        // getRealMetrics covers the whole display, while getMetrics covers only the part apps may
        // use. The height difference is the bar: 2400 real and 2232 usable give 168.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    /** True when the file at the path decodes as an image; false for null or anything else. */
    public static boolean isImage(String path) {
        if (path == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read and no pixels are decoded, so a large file costs no bitmap
        // memory.
        options.inJustDecodeBounds = true;
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return false;
        }
        // A file that is not an image leaves outWidth and outHeight at -1 and outMimeType null, so
        // all three checks are needed.
        return options.outWidth > 0 && options.outHeight > 0 && options.outMimeType != null;
    }
}
