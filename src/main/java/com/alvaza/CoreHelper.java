package com.alvaza;

public class CoreHelper {
    public static Object getAEImageSizeLimit() {
        return null;
    }
    public static Object getCurrentMV(int p0) {
        return null;
    }
    public static boolean isForceSWDecoder() {
        return false;
    }
}
