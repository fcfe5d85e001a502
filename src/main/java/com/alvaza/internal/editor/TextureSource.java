package com.alvaza.internal.editor;

/**
 * Marker type with no members; ExSurfaceTexture implements it.
 */
public interface TextureSource {
}
