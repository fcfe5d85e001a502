package com.alvaza.internal.editor.modal;

/**
 * Adds no state of its own beyond VisualM.
 */
public class LabelObject extends VisualM {
    public void update(boolean p0) {
    }
}
