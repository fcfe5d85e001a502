package com.dalrivio.deluxe.multitrack.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Whether the soft keyboard is showing.
 */
public class KeyboardUtils {

    /**
     * True when more than a quarter of the window is covered from below (by the keyboard).
     */
    public static boolean isKeyboardUp(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        root.getWindowVisibleDisplayFrame(rect);
        int height = root.getHeight();
        // A height of 0 means the window is not laid out yet. E.g. a window 2000 px tall with
        // visible bottom 1400 gives 600 > 500, so the keyboard is up.
        return height > 0 && height - rect.bottom > height / 4;
    }
}
