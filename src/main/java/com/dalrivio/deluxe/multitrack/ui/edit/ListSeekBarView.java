package com.dalrivio.deluxe.multitrack.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar of labelled stops (e.g. 480P / 720P / 1080P); a tap or drag picks the nearest stop.
 */
public class ListSeekBarView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> mData = new ArrayList<>();
    private int mIndex = 0;
    private float mSeparation = 0;
    private OnListSeekBarListener mListener;

    public ListSeekBarView(Context context) {
        this(context, null);
    }

    public ListSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<String> data, int index) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // Clamped into range. An empty list leaves the index at 0, which getData() guards against.
        mIndex = Math.max(0, Math.min(index, mData.size() - 1));
        invalidate();
    }

    public void setIndex(int index) {
        // Out-of-range indices are ignored without notice.
        if (index >= 0 && index < mData.size()) {
            mIndex = index;
            invalidate();
        }
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * @return the label of the current stop
     */
    public String getData() {
        // Null while there are no stops.
        return mData.isEmpty() ? null : mData.get(mIndex);
    }

    public void setTextSize(float size) {
        mPaint.setTextSize(size);
        invalidate();
    }

    public void setSeparation(float separation) {
        mSeparation = separation;
        invalidate();
    }

    public void setListener(OnListSeekBarListener listener) {
        mListener = listener;
    }

    private float getStopX(int index) {
        if (mData.size() <= 1) {
            return getWidth() / 2f;
        }
        // Stops are spaced evenly with half a slot of margin on each side. Example: width 600 with
        // 3 stops gives margin 100 and stops at 100, 300, 500. A single stop sits in the centre.
        float margin = getWidth() / (mData.size() * 2f);
        return margin + (getWidth() - 2 * margin) * index / (mData.size() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) {
            return;
        }
        float lineY = getHeight() * 2 / 3f;
        mPaint.setColor(Color.GRAY);
        // Line width and dot radii below are raw pixels, not dp.
        mPaint.setStrokeWidth(4);
        canvas.drawLine(getStopX(0), lineY, getStopX(mData.size() - 1), lineY, mPaint);
        for (int i = 0; i < mData.size(); i++) {
            float x = getStopX(i);
            mPaint.setColor(i == mIndex ? Color.WHITE : Color.GRAY);
            // The label sits half a text size plus the separation above the line.
            canvas.drawText(mData.get(i), x, lineY - mPaint.getTextSize() / 2 - mSeparation, mPaint);
            canvas.drawCircle(x, lineY, i == mIndex ? 12 : 6, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) {
            return false;
        }
        // Every touch action moves the selection to the nearest stop. On a tie the lower index
        // wins because the comparison is strict.
        int nearest = 0;
        for (int i = 1; i < mData.size(); i++) {
            if (Math.abs(getStopX(i) - event.getX()) < Math.abs(getStopX(nearest) - event.getX())) {
                nearest = i;
            }
        }
        if (nearest != mIndex) {
            mIndex = nearest;
            invalidate();
        }
        // The listener fires only on release, even if the index did not change; a drag only
        // updates the drawing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mListener != null) {
                mListener.onChange(mIndex, mData.get(mIndex));
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface OnListSeekBarListener {
        void onChange(int index, String data);
    }
}
