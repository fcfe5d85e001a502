package com.alvaza.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

public class MiscUtils {
    public static Rect buildSize(float p0, Rect p1) {
        return null;
    }
    public static RectF buildSizeInPreview(float p0, Rect p1) {
        return null;
    }
    public static Object checkSelfPermission(Context p0, String p1) {
        return null;
    }
    public static void fixClipRect(float p0, int p1, int p2, Rect p3) {
    }
    public static void fixShowRectF(float p0, int p1, int p2, RectF p3) {
    }
    public static void fixZoomTarget(int p0, int p1, Rect p2, int p3) {
    }
    public static float ms2s(int p0) {
        return 0f;
    }
    public static int s2ms(float p0) {
        return 0;
    }
    public static RectF zoomRectF(RectF p0, float p1, float p2) {
        return null;
    }
}
