package com.alvaza.graphics;

public class BitmapExFactory {
    public static Object decodeFile(String p0) {
        return null;
    }
}
