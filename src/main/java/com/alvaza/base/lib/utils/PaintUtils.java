package com.alvaza.base.lib.utils;

import com.alvaza.graphics.Paint;

public class PaintUtils {
    public static int getHeight(Paint p0) {
        return 0;
    }
    public static int getWidth(Paint p0, String p1) {
        return 0;
    }
}
