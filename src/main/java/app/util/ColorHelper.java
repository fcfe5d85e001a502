package app.util;

import android.graphics.Color;

/**
 * Colour from alpha, red, green and blue fractions (0 to 1).
 */
public class ColorHelper {
    public static int toColorInt(float alpha, float red, float green, float blue) {
        // Rounds to the nearest step. For example, 0.5 × 255 = 127.5 gives 128.
        return Color.argb(Math.round(alpha * 255), Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255));
    }
}
