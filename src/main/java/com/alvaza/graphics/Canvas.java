/*
 * Tracks a canvas's size and a save-layer counter. Each saveLayer returns the count it had before
 * the call, and restoreToCount rolls the counter back; the drawing calls keep no state.
 */
package com.alvaza.graphics;

import android.graphics.Rect;

/**
 * A canvas of the renderer, of a bitmap's or a render node's size.
 */
public class Canvas {
    private int width;
    private int height;
    /**
     * Counts start at 1, and restoreToCount keeps the count between 1 and the current value.
     * Example: two saveLayer calls return 1 and 2 and leave 3; restoreToCount(2) sets 2,
     * restoreToCount(9) then keeps 2, and restoreToCount(0) sets 1.
     */
    private int saveCount = 1;
    public Canvas(BitmapEx bitmap) {
        this(bitmap.getWidth(), bitmap.getHeight());
    }
    /**
     * Leaves width and height at 0, so getClipBounds gives an empty rect.
     */
    public Canvas() {
    }
    Canvas(int width, int height) {
        this.width = width;
        this.height = height;
    }
    public void drawBitmap(BitmapEx bitmap, float left, float top, Object paint) {
    }
    public void drawNode(RenderNode node) {
    }
    public void drawNode(RenderNode node, Paint paint) {
    }
    public Rect getClipBounds() {
        // The clip is always the whole canvas, because no call narrows it.
        return new Rect(0, 0, width, height);
    }
    public int getHeight() {
        return height;
    }
    public int getWidth() {
        return width;
    }
    public static void nativeInit() {
    }
    public void restoreToCount(int count) {
        saveCount = Math.max(1, Math.min(count, saveCount));
    }
    /** Returns the save count to restore to. */
    public int saveLayer(int left, int top, int right, int bottom, Paint paint) {
        return saveCount++;
    }
    public void translate(int dx, int dy) {
    }
}
