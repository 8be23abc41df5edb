/*
 * Stores key-value pairs app-wide as weak references to pass objects between screens.
 */
package com.velrotia.yiguanai.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands data from one screen to the next by key without putting it in an Intent. Only weak
 * references are kept, so the sender must still hold the data while the next screen reads it.
 */
public class WeakDataHolder {

    private static final WeakDataHolder INSTANCE = new WeakDataHolder();

    /**
     * A key keeps its entry after its value is collected, and saving under the same key replaces
     * the old reference.
     */
    private final Map<String, WeakReference<Object>> data = new HashMap<>();

    public static WeakDataHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Both methods lock the holder, so screens on different threads can save and read.
     */
    public synchronized void saveData(String key, Object value) {
        data.put(key, new WeakReference<>(value));
    }

    /**
     * The value saved under key, or null when none was saved or it has been collected.
     */
    public synchronized Object getData(String key) {
        WeakReference<Object> ref = data.get(key);
        return ref == null ? null : ref.get();
    }
}
