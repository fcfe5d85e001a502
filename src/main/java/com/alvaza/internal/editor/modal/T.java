package com.alvaza.internal.editor.modal;

public class T {
    public void release() {
    }
}
