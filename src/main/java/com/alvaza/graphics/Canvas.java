package com.alvaza.graphics;

import android.graphics.Rect;

public class Canvas {
    public Canvas(BitmapEx p0) {
    }
    public Canvas() {
    }
    public void drawBitmap(BitmapEx p0, float p1, float p2, Object p3) {
    }
    public void drawNode(RenderNode p0) {
    }
    public void drawNode(RenderNode p0, Paint p1) {
    }
    public Rect getClipBounds() {
        return null;
    }
    public int getHeight() {
        return 0;
    }
    public int getWidth() {
        return 0;
    }
    public static void nativeInit() {
    }
    public void restoreToCount(int p0) {
    }
    public int saveLayer(int p0, int p1, int p2, int p3, Paint p4) {
        return 0;
    }
    public void translate(int p0, int p1) {
    }
}
