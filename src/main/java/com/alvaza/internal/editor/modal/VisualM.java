package com.alvaza.internal.editor.modal;

public class VisualM {
    public VisualM(Object p0) {
    }
    public void release() {
    }
    public enum AnimationType {
    }
    public static class FilterParams {
    }
    public enum Mode {
    }
}
