package com.alvaza.internal.editor;

public class ExSurfaceTexture {
    public ExSurfaceTexture(int p0) {
    }
    public ExSurfaceTexture() {
    }
    public static void native_init() {
    }
    public void release() {
    }
}
