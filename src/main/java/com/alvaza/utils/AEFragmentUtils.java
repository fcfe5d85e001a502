package com.alvaza.utils;

public class AEFragmentUtils {
    public static Object load(String p0, Object p1) {
        return null;
    }
    public interface AEFragmentListener {
    }
}
