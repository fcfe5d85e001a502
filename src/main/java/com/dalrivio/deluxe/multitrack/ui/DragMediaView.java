package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.alvaza.models.FlipType;

/**
 * The frame of a picture-in-picture clip on the preview; moving, scaling, rotating and
 * mirroring it are reported through {@link OnTouchListener#onRectChange()}.
 */
public class DragMediaView extends AbsDragView {
    private onDelListener mDelListener;
    private OnTouchListener mTouchListener;

    /**
     * @param angle      rotation in degrees
     * @param parentSize width and height of the preview container
     * @param showRect   the clip's frame in pixels of the container
     */
    public DragMediaView(Context context, float angle, int[] parentSize, Rect showRect, FlipType flipType) {
        super(context, angle, parentSize, flipType);
        // Frame (100,50)-(300,150) gives centre (200,100) and half sizes 100 x 50.
        mCenter.set(showRect.exactCenterX(), showRect.exactCenterY());
        mHalfWidth = showRect.width() / 2f;
        mHalfHeight = showRect.height() / 2f;
    }

    public void setDelListener(onDelListener listener) {
        mDelListener = listener;
    }

    public void setTouchListener(OnTouchListener listener) {
        mTouchListener = listener;
    }

    public Point getCenter() {
        // Truncated to whole pixels.
        return new Point((int) mCenter.x, (int) mCenter.y);
    }

    public float getRotateAngle() {
        return mAngle;
    }

    @Override
    protected void onDelete() {
        if (mDelListener != null) {
            mDelListener.onDelete(this);
        }
    }

    @Override
    protected void onMirror() {
        // Mirroring is reported as a plain rect change, without zoom.
        onChange(false);
    }

    @Override
    protected void onChange(boolean zoom) {
        if (mTouchListener != null) {
            mTouchListener.onRectChange();
        }
    }

    @Override
    protected void onUp() {
        if (mTouchListener != null) {
            mTouchListener.onTouchUp();
        }
    }

    public interface onDelListener {
        void onDelete(DragMediaView dragView);
    }

    public interface OnTouchListener {
        void onTouchUp();

        void onRectChange();
    }
}
