package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalrivio.deluxe.multitrack.ui.ColorPicker;

/**
 * A row of the colour swatches it is given, spread over its width; a tap checks one and reports
 * its colour with its index.
 */
public class ExtColorPicker extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Empty rather than null, so drawing and touch need no null check.
     */
    private int[] mColors = new int[0];
    private ColorPicker.IColorListener mListener;
    private int mCheckId = -1;

    public ExtColorPicker(Context context) {
        this(context, null);
    }

    public ExtColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorArr(int[] colors) {
        // Keeps the array as given. A null becomes empty.
        mColors = colors == null ? new int[0] : colors;
        invalidate();
    }

    public void setColorListener(ColorPicker.IColorListener listener) {
        mListener = listener;
    }

    /**
     * Checks the swatch at that index; -1 checks none.
     */
    public void setCheckId(int id) {
        // Not checked against the colour count. An index out of range frames nothing.
        mCheckId = id;
        invalidate();
    }

    private float itemWidth() {
        // Equal slots across the width, e.g. 300 px and 5 colours gives 60 px. With no colours it
        // is 0, which disables touch lookup.
        return mColors.length == 0 ? 0 : getWidth() / (float) mColors.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = itemWidth();
        // Half the smaller of slot width and height, less 2 px, e.g. a 60 × 40 slot gives 18.
        float r = Math.min(width, getHeight()) / 2f - 2;
        for (int i = 0; i < mColors.length; i++) {
            float cx = width * i + width / 2;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mColors[i]);
            canvas.drawCircle(cx, getHeight() / 2f, r, mPaint);
            // The yellow ring is drawn over the filled swatch. Fill style and colour are set again
            // for the next swatch.
            if (i == mCheckId) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(3);
                mPaint.setColor(Color.YELLOW);
                canvas.drawCircle(cx, getHeight() / 2f, r, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float width = itemWidth();
            // The slot comes from x, e.g. x 130 with 60 px slots gives 2. A tap past the right end
            // gives an index beyond the last and is ignored.
            int index = width > 0 ? (int) (event.getX() / width) : -1;
            if (index >= 0 && index < mColors.length) {
                mCheckId = index;
                invalidate();
                if (mListener != null) {
                    mListener.getColor(mColors[index], index);
                }
            }
            // Runs on every up, so click listeners and accessibility see the tap.
            performClick();
        }
        // Every event is consumed so the up reaches this view. Only the up acts.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
