package com.alvaza.base.lib.utils;

public class ThreadPoolUtils {
    public static class ThreadPoolRunnable {
    }
    public static void execute(Object p0) {
    }
    public static void executeEx(Object p0) {
    }
}
