package com.alvaza.internal.editor.modal;

public class BlendVisualM {
    public BlendVisualM(int p0, MGroup p1) {
    }
    public void release() {
    }
    public void setTimeRange(int p0, int p1) {
    }
}
