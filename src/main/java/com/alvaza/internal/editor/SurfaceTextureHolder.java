package com.alvaza.internal.editor;

public interface SurfaceTextureHolder {
    Object getSurfaceTexture();
}
