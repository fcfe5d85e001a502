package com.alvaza.base.lib.utils;

import android.graphics.Bitmap;

public class BitmapUtils {
    public static Bitmap drawableToBitmap(Object p0, int p1, int p2) {
        return null;
    }
    public static void saveBitmapToFile(Bitmap p0, String p1) {
    }
    public static void saveBitmapToFile(Bitmap p0, String p1, boolean p2) {
    }
}
