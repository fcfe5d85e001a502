package com.alvaza.internal.editor.modal;

public class VideoConfiguration {
    public Object getHeight() {
        return null;
    }
    public int getWidth() {
        return 0;
    }
}
