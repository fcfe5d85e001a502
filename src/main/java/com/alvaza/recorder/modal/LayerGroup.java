package com.alvaza.recorder.modal;

import com.alvaza.graphics.RenderNode;

public class LayerGroup {
    public static RenderNode create(Object p0, RenderLayer[] p1) {
        return null;
    }
    public void refresh() {
    }
}
