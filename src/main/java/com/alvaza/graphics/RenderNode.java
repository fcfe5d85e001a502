/*
 * Render node that keeps a layer paint and hands out a new canvas sized by each start call; create
 * ignores its name, and both factories return a plain new node.
 */
package com.alvaza.graphics;

public class RenderNode {
    private Paint mLayerPaint;
    public static RenderNode create(String name) {
        return new RenderNode();
    }
    public static RenderNode createRootNode() {
        return new RenderNode();
    }
    public void destroy() {
    }
    public void end(Canvas canvas) {
    }
    public Paint getLayerPaint() {
        return mLayerPaint;
    }
    public void setLayerPaint(Paint layerPaint) {
        mLayerPaint = layerPaint;
    }
    /** Starts recording the node's content on a canvas of this size. */
    public Canvas start(int width, int height) {
        // Each call makes a new canvas, so save counts do not carry over between recordings.
        return new Canvas(width, height);
    }
}
