package com.alvaza.graphics;

import com.alvaza.models.VisualFilterConfig;

/**
 * This is the base type that Paint.setMaskFilter accepts, and BlurMaskFilter extends it.
 */
public class TypedMaskFilter {
    public TypedMaskFilter(int p0) {
    }
    public TypedMaskFilter(int p0, VisualFilterConfig p1) {
    }
    public TypedMaskFilter() {
    }
}
