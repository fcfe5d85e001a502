package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Adjustment seek bar with a mark at its default value; the mark turns to the accent colour once
 * the value was changed by hand.
 */
public class ExtFilterSeekBar extends AppCompatSeekBar {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDefaultValue = 0;
    private boolean mChangedByHand = false;

    public ExtFilterSeekBar(Context context) {
        this(context, null);
    }

    public ExtFilterSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param value the default as a fraction of the bar (0..1) or, above 1, as a progress value
     */
    public void setDefaultValue(float value) {
        // Above 1 is read as progress: 50 with max 100 gives 0.5. Max is floored at 1; exactly 1
        // means the far end.
        mDefaultValue = value > 1 ? value / Math.max(1, getMax()) : value;
        invalidate();
    }

    public void setChangedByHand(boolean changed) {
        mChangedByHand = changed;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // The mark is placed within the padded track: width 300 with 20 px padding each side and
        // 0.5 gives x = 150.
        float x = getPaddingLeft() + available * mDefaultValue;
        mPaint.setColor(mChangedByHand ? Color.YELLOW : Color.WHITE);
        // The radius is 4 raw pixels, not dp.
        canvas.drawCircle(x, getHeight() / 2f, 4, mPaint);
    }
}
