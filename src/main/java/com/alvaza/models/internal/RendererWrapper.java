/*
 * Wraps a renderer object for callers. Neither constructor keeps any state.
 */
package com.alvaza.models.internal;

public class RendererWrapper {
    public RendererWrapper(Object renderer) {
    }
    public RendererWrapper() {
    }
}
