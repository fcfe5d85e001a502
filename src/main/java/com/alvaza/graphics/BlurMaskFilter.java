package com.alvaza.graphics;

/** A blur mask for the engine's paint: gaussian, mosaic, motion or radial, by its parameters. */
public class BlurMaskFilter extends TypedMaskFilter {
    public enum Blur {
        NORMAL
    }
    private final float[] params;
    public BlurMaskFilter(boolean p0, float p1, float p2) {
        // The flag is stored as 1 or 0 in the first slot, so (true, 5, 2) gives {1, 5, 2}.
        params = new float[]{p0 ? 1 : 0, p1, p2};
    }
    public BlurMaskFilter(float radius, Blur style) {
        params = new float[]{radius};
    }
    public BlurMaskFilter(float p0, float p1) {
        params = new float[]{p0, p1};
    }
    public BlurMaskFilter(float p0, float p1, float p2, float p3) {
        params = new float[]{p0, p1, p2, p3};
    }
    public BlurMaskFilter() {
        // With no parameters the array is empty rather than null.
        params = new float[0];
    }
}
