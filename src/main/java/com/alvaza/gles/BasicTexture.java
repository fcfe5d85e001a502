package com.alvaza.gles;

public class BasicTexture {
    public static boolean inFinalizer() {
        return false;
    }
}
