package com.alvaza.base.lib.utils;

import android.content.Context;

public class InsertToGalleryUtils {
    public static String insert2Gallery(Context p0, String p1, String p2, String p3) {
        return null;
    }
}
