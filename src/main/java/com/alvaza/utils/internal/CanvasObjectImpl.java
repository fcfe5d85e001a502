package com.alvaza.utils.internal;

import com.alvaza.graphics.Canvas;

public class CanvasObjectImpl {
    public CanvasObjectImpl(Canvas p0) {
    }
    public CanvasObjectImpl() {
    }
}
