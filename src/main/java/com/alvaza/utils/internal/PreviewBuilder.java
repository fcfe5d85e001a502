package com.alvaza.utils.internal;

public class PreviewBuilder {
    public Object build(boolean p0, boolean p1) {
        return null;
    }
}
