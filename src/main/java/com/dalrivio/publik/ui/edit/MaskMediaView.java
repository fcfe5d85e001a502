package com.dalrivio.publik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.BaseVirtual;
import com.alvaza.models.MaskObject;

/**
 * Overlay of the mask panel over the media's show rect: draws the mask of the current kind (the
 * index into MaskManager's names: none, linear, mirror, circle, rectangle, …) and lets one finger
 * move it and two fingers scale and rotate it. Each change is reported with the centre and size as
 * fractions of the media rect.
 */
public class MaskMediaView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mMediaRect = new RectF();
    private float mMediaAngle;
    /**
     * 0 draws nothing and takes no touches, 1 is a line, 2 is two lines, 3 is an oval, and any
     * other value is a rounded rect.
     */
    private int mMode = 0;
    /**
     * Centre and size are fractions of the media rect. The defaults put a half-size mask in the
     * middle.
     */
    private final PointF mCenter = new PointF(0.5f, 0.5f);
    private float mWidth = 0.5f, mHeight = 0.5f;
    private float mRotate = 0;
    /**
     * Corner radius as a fraction of the shorter half side.
     */
    private float mFillet = 0;
    private float mLastX, mLastY, mLastDistance, mLastAngle;
    private OnTouchListener mListener;

    /**
     * @param angle the media's show angle in degrees
     * @param rect  the media's show rect in pixels of the container
     */
    public MaskMediaView(Context context, float angle, RectF rect) {
        super(context);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        // A 2 dp stroke, the same on every screen density.
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mMediaAngle = angle;
        mMediaRect.set(rect);
    }

    public void setmMode(int mode) {
        mMode = mode;
        invalidate();
    }

    /**
     * Takes a new media rect and the placement the mask already has (centre and size as fractions
     * of the media rect).
     */
    public void setRectData(float angle, RectF rect, MaskObject maskObject) {
        mMediaAngle = angle;
        mMediaRect.set(rect);
        if (maskObject != null) {
            // Centre and size are replaced only when the object has them. Angle and corner radius
            // are always taken.
            if (maskObject.getCenter() != null) {
                mCenter.set(maskObject.getCenter());
            }
            BaseVirtual.SizeF size = maskObject.getSize();
            if (size != null) {
                mWidth = size.getWidth();
                mHeight = size.getHeight();
            }
            mRotate = maskObject.getAngle();
            mFillet = maskObject.getCornerRadius();
        }
        invalidate();
    }

    public void setTouchListener(OnTouchListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMode == 0 || mMediaRect.isEmpty()) {
            return;
        }
        // A rect from x 100 to 500 with centre 0.5 gives cx 300. Width 0.5 gives halfW 100.
        float cx = mMediaRect.left + mCenter.x * mMediaRect.width();
        float cy = mMediaRect.top + mCenter.y * mMediaRect.height();
        float halfW = mWidth * mMediaRect.width() / 2;
        float halfH = mHeight * mMediaRect.height() / 2;
        canvas.save();
        // Turned by the mask's angle less the media's show angle, about the mask centre.
        canvas.rotate(mRotate - mMediaAngle, cx, cy);
        float reach = Math.max(mMediaRect.width(), mMediaRect.height());
        if (mMode == 1) {
            canvas.drawLine(cx - reach, cy, cx + reach, cy, mPaint);
        } else if (mMode == 2) {
            // Mirror: two lines halfH above and below the centre.
            canvas.drawLine(cx - reach, cy - halfH, cx + reach, cy - halfH, mPaint);
            canvas.drawLine(cx - reach, cy + halfH, cx + reach, cy + halfH, mPaint);
        } else if (mMode == 3) {
            canvas.drawOval(cx - halfW, cy - halfH, cx + halfW, cy + halfH, mPaint);
        } else {
            // Fillet 0.5 with halfW 100 and halfH 60 gives radius 30.
            float radius = mFillet * Math.min(halfW, halfH);
            canvas.drawRoundRect(cx - halfW, cy - halfH, cx + halfW, cy + halfH, radius, radius, mPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down means the rest of this gesture goes elsewhere.
        if (mMode == 0 || mMediaRect.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The baseline is taken only when the second finger lands. A third finger doesn't
                // reset it.
                if (event.getPointerCount() == 2) {
                    mLastDistance = distance(event);
                    mLastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    float angle = angle(event);
                    // Skipped when two fingers share a point, since the ratio would divide by
                    // zero.
                    if (mLastDistance > 0) {
                        // Relative to the last move: fingers going from 100 to 200 px apart double
                        // both sides.
                        float scale = distance / mLastDistance;
                        mWidth *= scale;
                        mHeight *= scale;
                    }
                    // The % 360 keeps the angle within (-360, 360).
                    mRotate = (mRotate + angle - mLastAngle) % 360;
                    mLastDistance = distance;
                    mLastAngle = angle;
                } else {
                    // A pixel drag becomes a fraction of the rect: 40 px over a 400 px wide rect
                    // moves the centre by 0.1.
                    mCenter.offset((event.getX() - mLastX) / mMediaRect.width(),
                            (event.getY() - mLastY) / mMediaRect.height());
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                invalidate();
                if (mListener != null) {
                    // A fresh PointF each time, so later drags don't change a point the listener
                    // kept. disf is always 0 here.
                    mListener.onRectChange(new PointF(mCenter.x, mCenter.y), mRotate, 0, mFillet, mWidth, mHeight);
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen goes on moving the mask from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(index);
                mLastY = event.getY(index);
                return true;
            default:
                return true;
        }
    }

    /**
     * Uses pointers 0 and 1, so at least two must be down.
     */
    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        // Degrees in -180..180. Screen y points down, so a clockwise turn is positive.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public interface OnTouchListener {
        void onRectChange(PointF point, float rotate, float disf, float fillet, float width, float height);
    }
}
