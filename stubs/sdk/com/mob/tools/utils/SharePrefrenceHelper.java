/*
 * Stand-in for MobTech's tools SharePrefrenceHelper (not served by any registry): a named,
 * versioned store kept in Android's SharedPreferences.
 */
package com.mob.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefrenceHelper {
    private final Context context;
    private SharedPreferences prefs;

    public SharePrefrenceHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void open(String name, int version) {
        prefs = context.getSharedPreferences("mob_" + name + "_" + version, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
