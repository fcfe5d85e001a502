package com.alvaza.base.lib.utils;

public class LogUtil {
    public static Object d(String p0, String p1) {
        return null;
    }
    public static void e(String p0) {
    }
    public static void e(String p0, String p1) {
    }
    public static void enableDebug(boolean p0) {
    }
    public static void i(String p0, String p1) {
    }
}
