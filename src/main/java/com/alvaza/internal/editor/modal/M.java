package com.alvaza.internal.editor.modal;

public class M {
    public Object getEndMs() {
        return null;
    }
    public Object getStartMs() {
        return null;
    }
    public void release() {
    }
}
