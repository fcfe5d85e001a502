package com.alvaza.recorder.modal;

public class LayerGroup {
    public static Object create(Object p0, RenderLayer[] p1) {
        return null;
    }
    public void refresh() {
    }
}
