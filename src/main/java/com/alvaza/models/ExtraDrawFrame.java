package com.alvaza.models;

import android.graphics.Bitmap;

/**
 * Every field is public and written directly, and nothing checks sizes or ranges.
 */
public class ExtraDrawFrame {
    public int degress;
    public int flags;
    public int height;
    public Object internalObj;
    public int textureId;
    public float[] transforms;
    public int width;
    public void asBitmap(Bitmap p0) {
    }
    public void drawFrameWithMask(ExtraDrawMaskFrame p0, ExtraDrawMaskFilterConfig p1) {
    }
}
