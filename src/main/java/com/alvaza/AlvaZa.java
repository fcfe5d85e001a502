package com.alvaza;

public class AlvaZa {
    public static float getVersionCode() {
        return 0f;
    }
    public static boolean isInitialized() {
        return false;
    }
}
