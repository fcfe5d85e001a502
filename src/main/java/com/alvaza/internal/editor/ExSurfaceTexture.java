package com.alvaza.internal.editor;

import android.graphics.SurfaceTexture;

/**
 * A texture the renderer draws a source into (the native renderer's surface texture); the
 * stand-in keeps its flags, released state and the SurfaceTexture a source such as the camera
 * draws into.
 */
public class ExSurfaceTexture implements TextureSource, SurfaceTextureHolder {
    private final int flags;
    private final SurfaceTexture surfaceTexture;
    private boolean released;

    /**
     * flags is also passed to SurfaceTexture as its texture name, so both views share one value.
     */
    public ExSurfaceTexture(int flags) {
        this.flags = flags;
        surfaceTexture = new SurfaceTexture(flags);
    }

    /** Prepares the native side of surface textures; nothing to do without the native renderer. */
    public static void native_init() {
    }

    public int getFlags() {
        return flags;
    }

    public boolean isReleased() {
        return released;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /**
     * Sets the released state first, so isReleased reports true even if SurfaceTexture.release
     * throws.
     */
    public void release() {
        released = true;
        surfaceTexture.release();
    }
}
