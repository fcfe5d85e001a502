package com.alvaza.utils;

public class Log {
    public static void d(String p0, String p1) {
    }
    public static void e(String p0, String p1) {
    }
    public static void w(String p0, String p1) {
    }
}
