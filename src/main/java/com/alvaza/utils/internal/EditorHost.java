package com.alvaza.utils.internal;

public class EditorHost {
    public static class EditorHolder {
    }
}
