/*
 * Builds android.graphics.Matrix scale transforms that bring a source size toward a target size,
 * each scaled about one of nine pivot points on the source. The inverse, fill and fit methods each
 * work out an x and y ratio and pass it to createPivotMatrix, which turns the pivot into source
 * coordinates and calls createScaleMatrix. Both public Size fields are read on every call, so
 * changing them changes later matrices.
 */
package app.graphics.scale;

import android.graphics.Matrix;

public class MatrixScaler {

    public Size sourceSize;
    public Size targetSize;

    public MatrixScaler(Size sourceSize, Size targetSize) {
        this.sourceSize = sourceSize;
        this.targetSize = targetSize;
    }

    /**
     * Each axis scales by target over source on its own, so the aspect ratio is not kept. The cast
     * to float makes a zero source side give an infinite or NaN ratio rather than an exception.
     */
    public final Matrix createInverseMatrix(PivotPoint pivotPoint) {
        float ratioX = (float) targetSize.width / sourceSize.width;
        float ratioY = (float) targetSize.height / sourceSize.height;
        return createPivotMatrix(ratioX, ratioY, pivotPoint);
    }

    public final Matrix createFillMatrix(PivotPoint pivotPoint) {
        float scaleRatioX = (float) sourceSize.width / (float) targetSize.width;
        float scaleRatioY = (float) sourceSize.height / (float) targetSize.height;
        // Example: source 100x50 and target 200x200 give ratios 0.5 and 0.25. The max is 0.5, so
        // scaleX is 1 and scaleY is 2, and the source becomes 100x100, the target's aspect ratio.
        float scaleFactor = Math.max(scaleRatioX, scaleRatioY);
        float scaleX = scaleFactor / scaleRatioX;
        float scaleY = scaleFactor / scaleRatioY;
        return createPivotMatrix(scaleX, scaleY, pivotPoint);
    }

    public final Matrix createFitMatrix(PivotPoint pivotPoint) {
        float scaleRatioX = (float) sourceSize.width / (float) targetSize.width;
        float scaleRatioY = (float) sourceSize.height / (float) targetSize.height;
        // With the same sizes, the min of 0.25 gives scaleX 0.5 and scaleY 1, so the source
        // becomes 50x50 instead.
        float scaleFactor = Math.min(scaleRatioX, scaleRatioY);
        float scaleX = scaleFactor / scaleRatioX;
        float scaleY = scaleFactor / scaleRatioY;
        return createPivotMatrix(scaleX, scaleY, pivotPoint);
    }

    public final Matrix createPivotMatrix(float ratioX, float ratioY, PivotPoint pivotPoint) {
        // Pivot coordinates come from sourceSize, not targetSize. Each of the nine current
        // PivotPoint constants has a case. A null argument makes the switch throw
        // NullPointerException before any branch runs.
        switch (pivotPoint) {
            case LEFT_TOP:
                return createScaleMatrix(ratioX, ratioY, 0f, 0f);
            case LEFT_CENTER:
                return createScaleMatrix(ratioX, ratioY, 0f, (float) sourceSize.height / 2f);
            case LEFT_BOTTOM:
                return createScaleMatrix(ratioX, ratioY, 0f, sourceSize.height);
            case CENTER_TOP:
                return createScaleMatrix(ratioX, ratioY, (float) sourceSize.width / 2f, 0f);
            case CENTER:
                return createScaleMatrix(ratioX, ratioY, (float) sourceSize.width / 2f, (float) sourceSize.height / 2f);
            case CENTER_BOTTOM:
                return createScaleMatrix(ratioX, ratioY, (float) sourceSize.width / 2f, sourceSize.height);
            case RIGHT_TOP:
                return createScaleMatrix(ratioX, ratioY, sourceSize.width, 0f);
            case RIGHT_CENTER:
                return createScaleMatrix(ratioX, ratioY, sourceSize.width, (float) sourceSize.height / 2f);
            case RIGHT_BOTTOM:
                return createScaleMatrix(ratioX, ratioY, sourceSize.width, sourceSize.height);
            default:
                throw new IllegalArgumentException("Illegal PivotPoint");
        }
    }

    public final Matrix createScaleMatrix(float ratioX, float ratioY, float pivotX, float pivotY) {
        // A fresh Matrix is built on every call, and setScale replaces any earlier values, so
        // callers never share a returned matrix.
        Matrix matrix = new Matrix();
        matrix.setScale(ratioX, ratioY, pivotX, pivotY);
        return matrix;
    }
}
