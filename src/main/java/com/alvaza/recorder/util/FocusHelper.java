package com.alvaza.recorder.util;

import android.hardware.Camera;

public class FocusHelper {
    /**
     * Always returns null.
     */
    public static Object focusAt(Camera p0, int p1, int p2, int p3, int p4, int p5, int p6, Object p7) {
        return null;
    }
}
