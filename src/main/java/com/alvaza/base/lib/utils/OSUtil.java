package com.alvaza.base.lib.utils;

public class OSUtil {
    public static Object is360() {
        return null;
    }
    public static boolean isEmui() {
        return false;
    }
    public static boolean isFlyme() {
        return false;
    }
    public static boolean isMiui() {
        return false;
    }
    public static boolean isOppo() {
        return false;
    }
    public static boolean isSmartisan() {
        return false;
    }
    public static boolean isVivo() {
        return false;
    }
}
