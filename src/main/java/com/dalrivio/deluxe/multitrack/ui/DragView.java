package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.alvaza.models.FlipType;

/**
 * A watermark picture on the preview. Its size is a scale of the picture fitted into the
 * container (getMinScale is the smallest allowed); its position is its centre in fractions of
 * the container.
 */
public class DragView extends AbsDragView {
    /**
     * The scale cannot drop below 0.1 through setSize.
     */
    private static final float MIN_SCALE = 0.1f;
    private float mBaseWidth, mBaseHeight;
    private float mScale;
    private View.OnClickListener mDelListener;
    private OnMirrorListener mMirrorListener;
    private OnTouchListener mTouchListener;

    /**
     * @param angle  rotation in degrees
     * @param disf   the scale
     * @param wh     width and height of the container
     * @param center the centre in fractions of the container
     * @param path   the picture
     */
    public DragView(Context context, float angle, float disf, int[] wh, PointF center, String path, FlipType flipType) {
        super(context, angle, wh, flipType);
        // A scale of zero or below falls back to 1.
        mScale = disf > 0 ? disf : 1;
        // Fractions times container size give pixels: (0.5, 0.25) in 1080x1920 is (540, 480).
        mCenter.set(center.x * wh[0], center.y * wh[1]);
        setImageStyle(path, false);
    }

    /**
     * Replaces the picture, keeping the centre and the scale.
     */
    public void setImageStyle(String path, boolean keepSize) {
        recycle();
        mBitmap = path == null ? null : BitmapFactory.decodeFile(path);
        // A missing or undecodable picture is sized as a square.
        float ratio = mBitmap == null || mBitmap.getHeight() == 0 ? 1 : mBitmap.getWidth() * 1f / mBitmap.getHeight();
        // A picture wider than the container's aspect is fitted by width, otherwise by height.
        // Base sizes are half sizes, so at scale 1 the picture spans the container on that axis.
        // For example, 1000x500 in 1080x1920 gives base 540 x 270.
        if (ratio > mParentSize[0] * 1f / Math.max(1, mParentSize[1])) {
            mBaseWidth = mParentSize[0] / 2f;
            mBaseHeight = mBaseWidth / ratio;
        } else {
            mBaseHeight = mParentSize[1] / 2f;
            mBaseWidth = mBaseHeight * ratio;
        }
        applyScale();
    }

    private void applyScale() {
        mHalfWidth = mBaseWidth * mScale;
        mHalfHeight = mBaseHeight * mScale;
        invalidate();
    }

    public float getMinScale() {
        return MIN_SCALE;
    }

    public void setSize(float scale) {
        mScale = Math.max(MIN_SCALE, scale);
        applyScale();
    }

    public float getDisf() {
        return mScale;
    }

    public void setAngle(float angle) {
        // Stored negated, so setAngle(30) makes getRotateAngle return -30.
        mAngle = -angle;
        invalidate();
    }

    public int getRotateAngle() {
        return (int) mAngle;
    }

    /**
     * Moves the centre to that point, in fractions of the container.
     */
    public void update(PointF center) {
        mCenter.set(center.x * mParentSize[0], center.y * mParentSize[1]);
        invalidate();
    }

    /**
     * @return the frame in fractions of the container
     */
    public RectF getShowRectF() {
        return getSrcRectF();
    }

    public void setFlipType(FlipType flipType) {
        // Null means no flip.
        mFlipType = flipType == null ? FlipType.FLIP_TYPE_NONE : flipType;
        invalidate();
    }

    public void setDelListener(View.OnClickListener listener) {
        mDelListener = listener;
    }

    public void setMirrorListener(OnMirrorListener listener) {
        mMirrorListener = listener;
    }

    public void setTouchListener(OnTouchListener listener) {
        mTouchListener = listener;
    }

    @Override
    protected void onDelete() {
        if (mDelListener != null) {
            mDelListener.onClick(this);
        }
    }

    @Override
    protected void onMirror() {
        if (mMirrorListener != null) {
            mMirrorListener.onMirror(this, mFlipType);
        }
    }

    @Override
    protected void onChange(boolean zoom) {
        // After a pinch the scale is derived back from the new half width. The check avoids
        // dividing by zero.
        if (zoom && mBaseWidth > 0) {
            mScale = mHalfWidth / mBaseWidth;
        }
        if (mTouchListener != null) {
            if (zoom) {
                // Zoom is reported before the rect change.
                mTouchListener.onZoomChange();
            }
            mTouchListener.onRectChange();
        }
    }

    @Override
    protected void onUp() {
        if (mTouchListener != null) {
            mTouchListener.onTouchUp();
        }
    }

    public interface OnMirrorListener {
        void onMirror(View view, FlipType flipType);
    }

    public interface OnTouchListener {
        void onTouchUp();

        void onZoomChange();

        void onRectChange();
    }
}
