package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ruler with a tick per unit from 0 to max and a pointer at the current mark; dragging moves
 * the mark and reports start, each move and the end.
 */
public class RulerSeekbar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMax = 100;
    private float mProgress = 0;
    private OnSeekListener mListener;

    public RulerSeekbar(Context context) {
        this(context, null);
    }

    public RulerSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        // Neither clamped nor refitted to the current mark. A max of 0 or below draws nothing.
        mMax = max;
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped to 0..max. Fractional marks are kept.
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    public void setOnSeekListener(OnSeekListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Also keeps toX from dividing by a zero max.
        if (width == 0 || mMax <= 0) {
            return;
        }
        // Draws max + 1 ticks with both ends included, e.g. a max of 100 gives 101.
        for (int i = 0; i <= mMax; i++) {
            float x = toX(i);
            // Every tenth tick is a long one.
            float top = i % 10 == 0 ? height / 4f : height * 3 / 8f;
            canvas.drawLine(x, top, x, height - top, mPaint);
        }
        float pointer = toX(mProgress);
        // The pointer is four strokes wide and spans the full height.
        canvas.drawRect(pointer - 2 * mPaint.getStrokeWidth(), 0,
                pointer + 2 * mPaint.getStrokeWidth(), height, mPaint);
    }

    private float toX(float mark) {
        // Maps a mark between the paddings. For example, left padding 10, width 210 and max 100
        // put mark 50 at x 110.
        return getPaddingLeft() + mark * (getWidth() - getPaddingLeft() - getPaddingRight()) / mMax;
    }

    private float toMark(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The inverse of toX, clamped to 0..max. A zero inner width gives 0.
        float mark = width <= 0 ? 0 : (x - getPaddingLeft()) * mMax / width;
        return Math.max(0, Math.min(mMax, mark));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // When disabled the touch passes on and the mark stays.
            return false;
        }
        // The mark moves before any listener call, so every callback carries the mark under the
        // finger.
        setProgress(toMark(event.getX()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onSeekStart(mProgress, mMax);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mListener != null) {
                    mListener.onSeek(mProgress, mMax);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onSeekEnd(mProgress, mMax);
                }
                return true;
            default:
                // Other actions are consumed too, and they have already moved the mark.
                return true;
        }
    }

    public interface OnSeekListener {
        void onSeekStart(float mark, int max);

        void onSeek(float mark, int max);

        void onSeekEnd(float mark, int max);
    }
}
