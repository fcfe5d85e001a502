package com.dalrivio.deluxe.multitrack.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands data too large for an intent (a project's scenes) from one screen to the next. Only a
 * weak reference is kept, so the data lives as long as its sender holds it.
 */
public class WeakDataHolder {

    /**
     * volatile so that the double-checked lock below never hands out a half-built instance.
     */
    private static volatile WeakDataHolder sInstance;
    private final Map<String, WeakReference<Object>> mMap = new HashMap<>();

    public static WeakDataHolder getInstance() {
        if (sInstance == null) {
            synchronized (WeakDataHolder.class) {
                if (sInstance == null) {
                    sInstance = new WeakDataHolder();
                }
            }
        }
        return sInstance;
    }

    public synchronized void saveData(String key, Object data) {
        // Only the latest data is kept per key. An entry whose data was collected stays in the map
        // until clear() is called.
        mMap.put(key, new WeakReference<>(data));
    }

    /**
     * The data saved under the key, or null when none is left.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getData(String key) {
        WeakReference<Object> reference = mMap.get(key);
        return reference == null ? null : (T) reference.get();
    }

    public synchronized void clear() {
        mMap.clear();
    }
}
