package com.dalrivio.deluxe.multitrack.ui;

import android.graphics.Color;

/**
 * The colour palette of the colour strips and the listener they report a pick through.
 */
public final class ColorPicker {
    /**
     * ColorDragView reports positions in this array, so reordering changes the indices listeners
     * get. Position 0 is transparent, which is also what getColor returns when nothing is picked.
     */
    static final int[] COLORS = {
            Color.TRANSPARENT, Color.WHITE, Color.BLACK, 0xFF9E9E9E, 0xFFF44336, 0xFFE91E63,
            0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
            0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFF795548};

    private ColorPicker() {
    }

    public interface IColorListener {
        /**
         * @param color the picked colour
         * @param x     the index of the swatch (or the x of the touch)
         */
        void getColor(int color, int x);
    }
}
