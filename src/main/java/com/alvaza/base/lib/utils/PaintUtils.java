package com.alvaza.base.lib.utils;

import android.graphics.Paint;

/** Text measures of a paint. */
public class PaintUtils {
    /** {line height, distance from the top of the line to the baseline}. */
    public static int[] getHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Both values are rounded up, and ascent is negative. For example, ascent -9.2 and descent
        // 2.5 give {12, 10}.
        return new int[]{(int) Math.ceil(metrics.descent - metrics.ascent), (int) Math.ceil(-metrics.ascent)};
    }
    public static int getWidth(Paint paint, String text) {
        // Null text measures 0, and the rounding up makes the text always fit the returned width.
        return text == null ? 0 : (int) Math.ceil(paint.measureText(text));
    }
}
