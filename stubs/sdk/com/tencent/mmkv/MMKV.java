/*
 * Stand-in for Tencent's MMKV key-value store (its served package holds only Android-native code that
 * cannot load here). Each store ID is kept in Android's SharedPreferences; a Parcelable is stored as
 * its marshalled Parcel bytes. Only the members the app calls.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.Set;

public class MMKV {
    private static Context appContext;
    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Unlike MMKV, which loads its native library and keeps its files under the directory it
     * returns, this stub only records the application context, and nothing is ever written under
     * the returned path.
     */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getFilesDir() + "/mmkv";
    }

    /**
     * The mode argument is ignored, because every store is a private SharedPreferences file named
     * mmkv_ plus the ID, so MULTI_PROCESS_MODE gives none of MMKV's sharing between processes.
     */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(appContext.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return prefs.edit().putString(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP)).commit();
        } finally {
            parcel.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return null;
        }
        byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            java.lang.reflect.Field field = tClass.getField("CREATOR");
            field.setAccessible(true);
            return ((Parcelable.Creator<T>) field.get(null)).createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no CREATOR in " + tClass, e);
        } finally {
            parcel.recycle();
        }
    }

    public void removeValueForKey(String key) {
        prefs.edit().remove(key).commit();
    }

    public void clearAll() {
        prefs.edit().clear().commit();
    }

    public String[] allKeys() {
        return prefs.getAll().keySet().toArray(new String[0]);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /** Like MMKV's own editor, every put is written at once: no commit or apply is needed. */
    public SharedPreferences.Editor edit() {
        return new SharedPreferences.Editor() {
            public SharedPreferences.Editor putString(String key, String value) { prefs.edit().putString(key, value).commit(); return this; }
            public SharedPreferences.Editor putStringSet(String key, Set<String> values) { prefs.edit().putStringSet(key, values).commit(); return this; }
            public SharedPreferences.Editor putInt(String key, int value) { prefs.edit().putInt(key, value).commit(); return this; }
            public SharedPreferences.Editor putLong(String key, long value) { prefs.edit().putLong(key, value).commit(); return this; }
            public SharedPreferences.Editor putFloat(String key, float value) { prefs.edit().putFloat(key, value).commit(); return this; }
            public SharedPreferences.Editor putBoolean(String key, boolean value) { prefs.edit().putBoolean(key, value).commit(); return this; }
            public SharedPreferences.Editor remove(String key) { removeValueForKey(key); return this; }
            public SharedPreferences.Editor clear() { clearAll(); return this; }
            public boolean commit() { return true; }
            public void apply() { }
        };
    }
}
