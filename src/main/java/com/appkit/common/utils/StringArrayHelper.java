package com.appkit.common.utils;

import android.text.TextUtils;

/**
 * Lookups in string arrays of the ad config (vendor and presenter lists).
 */
public class StringArrayHelper {
    public static boolean contains(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            // TextUtils.equals treats two nulls as equal, so a null value matches a null item.
            if (TextUtils.equals(item, value)) {
                return true;
            }
        }
        return false;
    }
}
