package com.alvaza.internal.editor;

import android.graphics.SurfaceTexture;

/**
 * Exposes the SurfaceTexture a source draws into; ExSurfaceTexture implements it.
 */
public interface SurfaceTextureHolder {
    SurfaceTexture getSurfaceTexture();
}
