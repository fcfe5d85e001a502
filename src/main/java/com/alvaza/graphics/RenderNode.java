package com.alvaza.graphics;

public class RenderNode {
    private Paint mLayerPaint;
    public static RenderNode create(String p0) {
        return null;
    }
    public static RenderNode createRootNode() {
        return new RenderNode();
    }
    public void destroy() {
    }
    public void end(Canvas p0) {
    }
    public Paint getLayerPaint() {
        return mLayerPaint;
    }
    public void setLayerPaint(Paint layerPaint) {
        mLayerPaint = layerPaint;
    }
    public Canvas start(int p0, Object p1) {
        return new Canvas();
    }
}
