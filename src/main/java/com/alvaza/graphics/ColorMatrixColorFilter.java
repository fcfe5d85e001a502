package com.alvaza.graphics;

public class ColorMatrixColorFilter {
    private Object mColorMatrix;
    public ColorMatrixColorFilter(Object p0) {
    }
    public ColorMatrixColorFilter() {
    }
    /**
     * The matrix is held by reference as a plain Object, and its type is not checked.
     */
    public void setColorMatrix(Object colorMatrix) {
        mColorMatrix = colorMatrix;
    }
}
