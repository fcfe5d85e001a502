package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two handles choosing a range of a duration (ms), and a progress mark.
 */
public class RangeSeekBar extends View {
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Always at least 1 (see setDuration), so toX and toValue never divide by zero.
     */
    protected int mDuration = 1;
    protected int mMinValue = 0;
    protected int mMaxValue = 1;
    protected int mProgress = 0;
    protected boolean mCanTouchRight = false;
    private OnRangeSeekBarChangeListener mListener;
    private int mTouchHandle = -1;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        mListener = listener;
    }

    public void setDuration(int duration) {
        // Zero or negative durations become 1.
        mDuration = Math.max(1, duration);
        invalidate();
    }

    public void setHandleValue(int min, int max) {
        mMinValue = Math.max(0, min);
        // max is raised to min if below it, then capped at the duration: (200, 100) with duration
        // 1000 gives 200..200.
        mMaxValue = Math.min(mDuration, Math.max(mMinValue, max));
        invalidate();
    }

    public void setProgress(int progress) {
        // Taken as is; it only positions the white mark.
        mProgress = progress;
        invalidate();
    }

    public long getSelectedMinValue() {
        return mMinValue;
    }

    public long getSelectedMaxValue() {
        return mMaxValue;
    }

    public void resetProgress() {
        // Moves the mark back to the left handle.
        mProgress = mMinValue;
        invalidate();
    }

    /**
     * The right handle may be dragged too (by default only the left one moves).
     */
    public void canTouchRight() {
        mCanTouchRight = true;
    }

    private float toX(int value) {
        // Value 500 of 1000 on a 400 px track with 20 px left padding gives x = 220.
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * value / (float) mDuration;
    }

    private int toValue(float x) {
        // A width of at least 1 keeps an unlaid view from dividing by zero. The result is clamped
        // to 0..duration, so a touch in the padding or outside the view picks an end.
        float width = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
        return (int) Math.max(0, Math.min(mDuration, (x - getPaddingLeft()) / width * mDuration));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        // The stroke width (6) and handle radius (12) are raw pixels, not dp.
        mPaint.setStrokeWidth(6);
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(toX(0), cy, toX(mDuration), cy, mPaint);
        mPaint.setColor(Color.YELLOW);
        canvas.drawLine(toX(mMinValue), cy, toX(mMaxValue), cy, mPaint);
        canvas.drawCircle(toX(mMinValue), cy, 12, mPaint);
        canvas.drawCircle(toX(mMaxValue), cy, 12, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawLine(toX(mProgress), 0, toX(mProgress), getHeight(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = toValue(event.getX());
        switch (event.getAction()) {
            // A press only picks the handle; values change on ACTION_MOVE.
            case MotionEvent.ACTION_DOWN:
                // Without canTouchRight the left handle always moves. With it, the nearer handle
                // moves, and ties go to the left one.
                mTouchHandle = mCanTouchRight && Math.abs(value - mMaxValue) < Math.abs(value - mMinValue) ? 1 : 0;
                if (mListener != null) {
                    mListener.onActionDown(value);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchHandle == 0) {
                    // Each handle stops at the other, so min never passes max while dragging.
                    mMinValue = Math.min(value, mMaxValue);
                } else if (mTouchHandle == 1) {
                    mMaxValue = Math.max(value, mMinValue);
                }
                invalidate();
                if (mListener != null) {
                    mListener.onRangeSeekBarValuesChanged(this, mMinValue, mMaxValue);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel alike end the drag by asking to play from the left handle.
                mTouchHandle = -1;
                if (mListener != null) {
                    mListener.onPlay(mMinValue);
                }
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

    public interface OnRangeSeekBarChangeListener {
        void onActionDown(int progress);

        void onRangeSeekBarValuesChanged(RangeSeekBar bar, int minValue, int maxValue);

        void onPlay(int progress);
    }
}
