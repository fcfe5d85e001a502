package com.alvaza.base.lib.utils;

import android.content.Context;

public class CoreUtils {
    public static void assetRes2File(Object p0, String p1, String p2) {
    }
    public static boolean checkDeviceVirtualBar(Context p0) {
        return false;
    }
    public static int checkNetworkInfo(Context p0) {
        return 0;
    }
    public static float dip2px(Context p0, float p1) {
        return 0f;
    }
    public static int dpToPixel(float p0) {
        return 0;
    }
    public static String getAssetText(Object p0, String p1) {
        return null;
    }
    public static Object getMetrics() {
        return null;
    }
    public static boolean hasIceCreamSandwich() {
        return false;
    }
    public static boolean hasJELLY_BEAN_MR2() {
        return false;
    }
    public static boolean hasJellyBean() {
        return false;
    }
    public static boolean hasKitKat() {
        return false;
    }
    public static boolean hasL() {
        return false;
    }
    public static boolean hasP() {
        return false;
    }
    public static boolean hasQ() {
        return false;
    }
    public static void hideVirtualBar(Context p0) {
    }
    public static void init(Context p0) {
    }
}
