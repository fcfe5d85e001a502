package com.alvaza.internal.editor.modal;

import android.graphics.Rect;

public class EditorObject {
    public Object matrix;
    public static Object computeClipRect(float p0, int p1, int p2, Rect p3) {
        return null;
    }
    public static Object computeFitRatio(float p0, int p1, int p2, Rect p3) {
        return null;
    }
    public static void computeFitRect(int p0, int p1, float p2, Rect p3, boolean p4) {
    }
    public static void fitRect(float p0, int p1, int p2, Rect p3) {
    }
    public Object getUniqueId() {
        return null;
    }
    public static Object normalizeAspect(float p0) {
        return null;
    }
}
