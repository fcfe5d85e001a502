package com.alvaza.internal.editor.modal;

import android.graphics.RectF;

public class AnimationEffects {
    public void release() {
    }
    public void setMotion(int p0, int p1, int p2) {
    }
    public void setRects(RectF p0, RectF p1) {
    }
    public void setTiming(int p0, int p1) {
    }
}
