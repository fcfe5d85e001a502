package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour dropper over the preview: it shows the current frame where the media sits and reports
 * the colour under the finger, with a zoom circle around the picked point.
 */
public class ColorpickerView extends View {
    /**
     * The zoom circle stroke is 4 px and its radius 40 px, both raw pixels, not dp.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private Bitmap mBitmap;
    private ColorListener mListener;
    private boolean mShowZoom = false;
    private float mX = -1, mY = -1;

    public ColorpickerView(Context context) {
        this(context, null);
    }

    public ColorpickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ColorListener listener) {
        mListener = listener;
    }

    /**
     * @param bitmap    the media frame
     * @param angle     its rotation in degrees
     * @param showRectF where it is shown, as fractions of the container
     */
    public void setOriginalDrawable(Bitmap bitmap, int angle, RectF showRectF, int width, int height) {
        mBitmap = bitmap;
        mMatrix.reset();
        // Without a bitmap or with an empty frame the matrix stays identity, so the bitmap is
        // drawn at its own size at the view's origin.
        if (bitmap != null && showRectF != null && !showRectF.isEmpty()) {
            RectF dst = new RectF(showRectF.left * width, showRectF.top * height,
                    showRectF.right * width, showRectF.bottom * height);
            // FILL stretches the frame into dst on each axis: a 100x50 bitmap into a 200x100 dst
            // scales by 2.
            mMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), dst, Matrix.ScaleToFit.FILL);
            // Rotates about the frame's centre, so the frame turns in place. This must follow the
            // scale so the inverse below undoes both.
            mMatrix.postRotate(angle, dst.centerX(), dst.centerY());
        }
        // Refreshes the inverse that touches are mapped through; it has to follow every change to
        // mMatrix.
        mMatrix.invert(mInverse);
        // -1 hides the zoom circle (onDraw checks mX >= 0) until the next touch on the new frame.
        mX = mY = -1;
        invalidate();
    }

    public void setShowZoom(boolean showZoom) {
        mShowZoom = showZoom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, null);
        if (mShowZoom && mX >= 0) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(4);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(mX, mY, 40, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return false;
        }
        mX = event.getX();
        mY = event.getY();
        float[] pt = {mX, mY};
        // Maps view coordinates back to bitmap pixels. A point outside the bitmap fails the bounds
        // check and picks nothing.
        mInverse.mapPoints(pt);
        int x = (int) pt[0], y = (int) pt[1];
        if (x >= 0 && y >= 0 && x < mBitmap.getWidth() && y < mBitmap.getHeight()) {
            int color = mBitmap.getPixel(x, y);
            // The colour is reported only on lift, so a drag moves the circle without reporting
            // every pixel it crosses.
            if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
                mListener.onColorSelected(color);
            }
        }
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Returning true keeps MOVE and UP coming after DOWN.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface ColorListener {
        void onColorSelected(int color);
    }
}
