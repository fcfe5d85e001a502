package com.alvaza.internal.editor.modal;

import com.alvaza.internal.editor.modal.VisualM.AnimationType;

import android.graphics.RectF;

public class AnimationEffects extends VisualM {
    public void release() {
    }
    public AnimationEffects(int p0, AnimationType p1, int p2, int p3) {
    }
    public AnimationEffects() {
    }
    public void setMotion(int p0, int p1, int p2) {
    }
    public void setRects(RectF p0, RectF p1) {
    }
    public void setTiming(int p0, int p1) {
    }
    public void updateFilter(int p0, Object p1) {
    }
}
