package com.alvaza.graphics;

public class BlurMaskFilter {
    public Object Blur;
    public BlurMaskFilter(boolean p0, float p1, float p2) {
    }
    public BlurMaskFilter(float p0, int p1) {
    }
    public BlurMaskFilter() {
    }
}
