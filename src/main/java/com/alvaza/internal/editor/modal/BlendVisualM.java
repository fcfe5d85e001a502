package com.alvaza.internal.editor.modal;

public class BlendVisualM extends VisualM {
    public void release() {
    }
    public BlendVisualM(int p0, MGroup p1) {
    }
    public BlendVisualM() {
    }
    public void setFilter(Object p0, Object p1) {
    }
    public void setTimeRange(int p0, int p1) {
    }
}
