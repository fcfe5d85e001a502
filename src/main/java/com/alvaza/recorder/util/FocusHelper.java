/*
 * Static entry for focusing a Camera at a point in a view, given the view and video sizes. It
 * returns null and does not touch the camera.
 */
package com.alvaza.recorder.util;

import android.hardware.Camera;

public class FocusHelper {
    public static Object focusAt(Camera camera, int x, int y, int viewWidth, int viewHeight, int videoWidth, int videoHeight, Object callback) {
        return null;
    }
}
