/*
 * Draws the mask shape held by a MaskRender over the preview and edits it by touch: one finger
 * moves it, two fingers scale it by the change in their spacing and turn it by the change in their
 * direction. After each move step it redraws and reports the shape, as the key frame getKeyFrame
 * builds from the render, through OnMaskListener.onChange. With setHide(true) or no render the
 * view neither draws nor takes touches.
 */
package com.dalrivio.deluxe.multitrack.ui.mask;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvaza.models.MaskObject;

/**
 * Overlay of the mask panel: shows the mask shape and lets one finger move it, two fingers scale
 * and rotate it; each change is reported as a key frame.
 */
public class MaskView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MaskRender mMaskRender;
    private OnMaskListener mListener;
    private boolean mHide = false;
    /**
     * Previous single-finger point; each move step is offset from it.
     */
    private float mLastX, mLastY;
    /**
     * Spacing and direction, in degrees, of pointers 0 and 1 at the previous two-finger step.
     */
    private float mLastDistance, mLastAngle;

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setListener(OnMaskListener listener) {
        mListener = listener;
    }

    public void setMaskRender(MaskRender maskRender) {
        mMaskRender = maskRender;
        invalidate();
    }

    public void setKeyframe(MaskObject.KeyFrame frame) {
        // Without a render the frame is dropped and only a redraw happens.
        if (mMaskRender != null) {
            mMaskRender.fromKeyFrame(frame);
        }
        invalidate();
    }

    /**
     * @return the current shape as a new key frame, or null without a shape
     */
    public MaskObject.KeyFrame getKeyFrame() {
        if (mMaskRender == null) {
            return null;
        }
        return mMaskRender.toKeyFrame(new MaskObject.KeyFrame());
    }

    public void setHide(boolean hide) {
        mHide = hide;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mHide && mMaskRender != null) {
            mMaskRender.draw(canvas, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touches reach the views below while the mask is hidden or
        // absent.
        if (mHide || mMaskRender == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                if (mListener != null) {
                    mListener.onDown();
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    // A second finger restarts the pinch from the current pair, so the first
                    // two-finger step does not jump.
                    mLastDistance = distance(event);
                    mLastAngle = angle(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float distance = distance(event);
                    float angle = angle(event);
                    // Spacing 100 px then 150 px scales by 1.5; a zero last spacing would divide
                    // by zero, so that step only rotates.
                    if (mLastDistance > 0) {
                        mMaskRender.scale(distance / mLastDistance);
                    }
                    // The turn is the change in direction from pointer 0 to pointer 1 since the
                    // last step.
                    mMaskRender.rotate(angle - mLastAngle);
                    mLastDistance = distance;
                    mLastAngle = angle;
                } else {
                    mMaskRender.move(event.getX() - mLastX, event.getY() - mLastY);
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                invalidate();
                if (mListener != null) {
                    // Reported on every move step, whether moving or pinching.
                    mListener.onChange(getKeyFrame());
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the single-finger anchor moves to the one left
                // (index 1 if index 0 lifted, else 0), so the next move does not leap.
                int remain = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(remain);
                mLastY = event.getY(remain);
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private static float distance(MotionEvent event) {
        // Spacing of pointers 0 and 1; called only when at least two pointers are down.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public interface OnMaskListener {
        void onChange(MaskObject.KeyFrame frame);

        void onDown();
    }
}
