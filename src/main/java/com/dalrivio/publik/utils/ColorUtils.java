package com.dalrivio.publik.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The solid background colours of the background panel.
 */
public class ColorUtils {
    /**
     * Panel order. Code that keeps a chosen index depends on it.
     */
    private static final int[] COLORS = {
            Color.BLACK, Color.WHITE, 0xFF9E9E9E, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0,
            0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A,
            0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFF795548};

    /**
     * The palette, one ColorDrawable a colour.
     */
    public static List<Drawable> getColorDrawableList() {
        // New drawables on every call, so one caller's bounds or alpha don't reach another.
        List<Drawable> list = new ArrayList<>();
        for (int color : COLORS) {
            list.add(new ColorDrawable(color));
        }
        return list;
    }
}
