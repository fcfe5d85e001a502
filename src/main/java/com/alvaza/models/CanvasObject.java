package com.alvaza.models;

import com.alvaza.graphics.Canvas;

/**
 * What a custom draw object draws on.
 */
public abstract class CanvasObject {
    /**
     * Each subclass returns the canvas that custom drawing paints on.
     */
    public abstract Canvas getCanvas();
}
