/*
 * Carries one frame's texture id, width, height, degress, flags, transform array and an extra
 * object, for drawing as is or through a mask.
 */
package com.alvaza.models;

import android.graphics.Bitmap;

public class ExtraDrawFrame {
    public int degress;
    public int flags;
    public int height;
    public Object internalObj;
    public int textureId;
    public float[] transforms;
    public int width;
    public void asBitmap(Bitmap bitmap) {
    }
    public void drawFrameWithMask(ExtraDrawMaskFrame maskFrame, ExtraDrawMaskFilterConfig maskFilterConfig) {
    }
}
