package com.alvaza.internal.editor;

/**
 * A texture the renderer draws a source into (the native renderer's surface texture); the
 * stand-in keeps its flags and released state.
 */
public class ExSurfaceTexture implements TextureSource {
    private final int flags;
    private boolean released;

    public ExSurfaceTexture(int flags) {
        this.flags = flags;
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

    public void release() {
        released = true;
    }
}
