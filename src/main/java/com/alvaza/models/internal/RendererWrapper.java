package com.alvaza.models.internal;

/**
 * Keeps no state. The one-argument constructor does not store its argument.
 */
public class RendererWrapper {
    public RendererWrapper(Object p0) {
    }
    public RendererWrapper() {
    }
}
