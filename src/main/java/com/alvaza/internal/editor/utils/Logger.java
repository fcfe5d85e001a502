package com.alvaza.internal.editor.utils;

public class Logger {
    public static void debug(String p0, String p1) {
    }
    public static void error(String p0, String p1) {
    }
    public static void log(String p0, String p1) {
    }
    public static void warn(String p0, String p1) {
    }
}
