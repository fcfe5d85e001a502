package com.alvaza.utils.internal;

import com.alvaza.graphics.Canvas;
import com.alvaza.models.CanvasObject;

/**
 * The canvas a custom draw object draws on, re-pointed at each frame's canvas.
 */
public class CanvasObjectImpl extends CanvasObject {
    private Canvas canvas;

    public CanvasObjectImpl(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Re-pointed each frame so the draw object draws on the current canvas.
     */
    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public Canvas getCanvas() {
        return canvas;
    }
}
