package com.alvaza.graphics;

public class Paint {
    private TypedMaskFilter mMaskFilter;
    private ColorMatrixColorFilter mColorFilter;
    private int mColor;
    private boolean mAntiAlias;
    /**
     * Alpha and color both start at 0 until they are set.
     */
    private float mAlpha;
    public float getAlpha() {
        return mAlpha;
    }
    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }
    public void setAntiAlias(boolean antiAlias) {
        mAntiAlias = antiAlias;
    }
    public void setColor(int color) {
        mColor = color;
    }
    public void setColorFilter(ColorMatrixColorFilter colorFilter) {
        mColorFilter = colorFilter;
    }
    public void setMaskFilter(TypedMaskFilter maskFilter) {
        mMaskFilter = maskFilter;
    }
}
