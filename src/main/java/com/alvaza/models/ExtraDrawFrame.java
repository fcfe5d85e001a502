package com.alvaza.models;

import android.graphics.Bitmap;

public class ExtraDrawFrame {
    public Object degress;
    public Object flags;
    public Object height;
    public Object internalObj;
    public Object textureId;
    public Object transforms;
    public Object width;
    public void asBitmap(Bitmap p0) {
    }
    public void drawFrameWithMask(ExtraDrawMaskFrame p0, ExtraDrawMaskFilterConfig p1) {
    }
}
