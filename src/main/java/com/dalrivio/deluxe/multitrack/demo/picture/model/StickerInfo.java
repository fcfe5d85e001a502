/*
 * Describes one placed sticker: its bitmap, a center given as fractions of the original width and
 * height, a scale and an angle in degrees. It also keeps fields for tracking touches: the last
 * single point, two-finger vectors and distance, two finger positions and a MODE_* value.
 * getMatrix turns the placement into a Matrix for a preview of any size. reset clears the tracking
 * fields, and copy gives the new instance its own PointF objects so that changes to one instance's
 * points leave the other's alone.
 */
package com.dalrivio.deluxe.multitrack.demo.picture.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;

public class StickerInfo {
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTIPLE = 2;

    private Bitmap mStickerBitmap;
    private float mScale = 1f;
    // 以原始宽高为基准
    private float mCenterX = 0.0f;
    private float mCenterY = 0.0f;
    private float mAngle = 20.0f;
    /**
     * 是否处于编辑状态
     */
    private boolean isFocus;

    // 单指点
    private PointF mLastSinglePoint = new PointF();
    // 双指移动
    private PointF mLastDistanceVector = new PointF();
    private PointF mDistanceVector = new PointF();
    private float mLastDistance;
    // 双指旋转
    // 第一根手指
    private PointF mFirstPoint = new PointF();
    // 第2根手指
    private PointF mSecondPoint = new PointF();
    // 模式
    private int mMode;

    private float mOriginalW;
    private float mOriginalH;

    /**
     * Centers the sticker horizontally at a random height in [0, 1) of the original, at a quarter
     * of the bitmap's size. mAngle keeps its 20-degree field default.
     */
    public StickerInfo(Bitmap bitmap, float originalW, float originalH) {
        mOriginalW = originalW;
        mOriginalH = originalH;
        mStickerBitmap = Bitmap.createBitmap(bitmap);

        mCenterX = 0.5f;
        mCenterY = (float) Math.random();
        mScale = 0.25f;
    }

    public StickerInfo copy() {
        // The constructor picks a random center, which setCenter then replaces with this sticker's
        // center.
        StickerInfo info = new StickerInfo(mStickerBitmap, mOriginalW, mOriginalH);
        info.setScale(mScale);
        info.setAngle(mAngle);
        info.setCenter(mCenterX, mCenterY);
        info.setFocus(isFocus);

        info.setMode(mMode);
        info.setLastSinglePoint(
                new PointF(mLastSinglePoint.x, mLastSinglePoint.y));
        info.setLastDistanceVector(
                new PointF(mLastDistanceVector.x, mLastDistanceVector.y));
        info.setDistanceVector(
                new PointF(mDistanceVector.x, mDistanceVector.y));
        info.setLastDistance(mLastDistance);
        info.setFirstPoint(
                new PointF(mFirstPoint.x, mFirstPoint.y));
        info.setSecondPoint(
                new PointF(mSecondPoint.x, mSecondPoint.y));
        return info;
    }

    public float getAngle() {
        return mAngle;
    }

    public Bitmap getBitmap() {
        return mStickerBitmap;
    }

    public float getCenterX() {
        return mCenterX;
    }

    public float getCenterY() {
        return mCenterY;
    }

    /**
     * Returns the stored object itself, so a caller's changes reach this sticker.
     */
    public PointF getDistanceVector() {
        return mDistanceVector;
    }

    public PointF getFirstPoint() {
        return mFirstPoint;
    }

    public float getLastDistance() {
        return mLastDistance;
    }

    public PointF getLastDistanceVector() {
        return mLastDistanceVector;
    }

    public PointF getLastSinglePoint() {
        return mLastSinglePoint;
    }

    public int getMode() {
        return mMode;
    }

    public float getScale() {
        return mScale;
    }

    public PointF getSecondPoint() {
        return mSecondPoint;
    }

    /**
     * Returns the same field as getBitmap.
     */
    public Bitmap getStickerBitmap() {
        return mStickerBitmap;
    }

    public boolean isFocus() {
        return isFocus;
    }

    /**
     * Post-operations run in the order written: move the bitmap center to (0,0), rotate about it,
     * scale by mScale times the preview factor, then move to the center scaled by the original
     * size and that factor. Example: a 200x100 bitmap, a 1000x800 original, mScale 0.25, scale 0.5
     * and center (0.5, 0.25) give a shift of (-100, -50), a 20-degree rotation, scaling by 0.125,
     * then a shift to (250, 100).
     */
    public Matrix getMatrix(float scale) {
        Matrix matrix = new Matrix();
        // 使(0,0)点为中心
        matrix.postTranslate(
                -mStickerBitmap.getWidth() / 2f,
                -mStickerBitmap.getHeight() / 2f);
        // 旋转
        matrix.postRotate(mAngle);
        // 缩放
        matrix.postScale(mScale * scale, mScale * scale);
        // 平移到指定位置,需要乘预览的大小
        matrix.postTranslate(mCenterX * mOriginalW * scale,
                mCenterY * mOriginalH * scale);
        return matrix;
    }

    /**
     * Clears the single-point, vector and distance tracking and sets MODE_NONE. Placement, focus
     * and the two finger points are left unchanged.
     */
    public void reset() {
        mLastSinglePoint.set(0, 0);
        mLastDistanceVector.set(0, 0);
        mDistanceVector.set(0, 0);
        mLastDistance = 0;
        mMode = MODE_NONE;
    }

    public void setAngle(float angle) {
        mAngle = angle;
    }

    public void setCenter(float centerX, float centerY) {
        mCenterX = centerX;
        mCenterY = centerY;
    }

    public void setCenterX(float centerX) {
        mCenterX = centerX;
    }

    public void setCenterY(float centerY) {
        mCenterY = centerY;
    }

    /**
     * Stores the given reference without copying it.
     */
    public void setDistanceVector(PointF distanceVector) {
        mDistanceVector = distanceVector;
    }

    public void setFirstPoint(PointF firstPoint) {
        mFirstPoint = firstPoint;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public void setLastDistance(float lastDistance) {
        mLastDistance = lastDistance;
    }

    public void setLastDistanceVector(PointF lastDistanceVector) {
        mLastDistanceVector = lastDistanceVector;
    }

    public void setLastSinglePoint(PointF lastSinglePoint) {
        mLastSinglePoint = lastSinglePoint;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public void setSecondPoint(PointF secondPoint) {
        mSecondPoint = secondPoint;
    }

    public void setStickerBitmap(Bitmap stickerBitmap) {
        mStickerBitmap = stickerBitmap;
    }
}
