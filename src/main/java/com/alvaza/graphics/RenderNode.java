package com.alvaza.graphics;

public class RenderNode {
    private Paint mLayerPaint;
    public static Object create(String p0) {
        return null;
    }
    public static Object createRootNode() {
        return null;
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
}
