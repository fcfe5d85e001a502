package com.alvaza.base.lib.utils;

public class ThreadPoolUtils {
    public abstract static class ThreadPoolRunnable {
        public void onBackground() {
        }
        public void onEnd() {
        }
    }
    public static void execute(Object p0) {
    }
    public static void executeEx(Object p0) {
    }
}
