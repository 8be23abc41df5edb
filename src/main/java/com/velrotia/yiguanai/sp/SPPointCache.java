/*
 * Caches Location objects in an MMKV store opened under the ID "location", keyed by string IDs the
 * caller chooses. A lazily built singleton holds the store ID. Each read or write reopens the
 * store through getSP, and does nothing, or returns null, if that gives no instance.
 */
package com.velrotia.yiguanai.sp;

import android.content.Context;

import com.baidu.track.model.Location;
import com.tencent.mmkv.MMKV;
import com.velrotia.yiguanai.BaseApplication;

public class SPPointCache {

    private final String classname = "SPSaveUtils";
    private static SPPointCache sp;
    private final Context context;
    private final String name;

    private SPPointCache(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * Double-checked creation under the class lock, so threads that race on the first call still
     * build one instance.
     */
    public static SPPointCache getInstance() {
        if (null == sp) {
            synchronized (SPPointCache.class) {
                if (null == sp) {
                    sp = new SPPointCache(BaseApplication.BaseContext(), "location");
                }
            }
        }
        return sp;
    }

    /**
     * Holds the same class lock that getInstance uses while opening the store by name with mode
     * value 4.
     */
    private MMKV getSP() {
        synchronized (SPPointCache.class) {
            return MMKV.mmkvWithID(name, 4);
        }
    }

    /**
     * Returns null when nothing is stored under id or when the store could not be opened.
     */
    public Location pointCache(String id) {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            return mmkv.decodeParcelable(id, Location.class);
        }
        return null;
    }

    /**
     * Overwrites any Location already stored under the same id.
     */
    public void addPointCache(String id, Location point) {
        MMKV mmkv = getSP();
        if (mmkv != null) {
            mmkv.encode(id, point);
        }
    }
}
