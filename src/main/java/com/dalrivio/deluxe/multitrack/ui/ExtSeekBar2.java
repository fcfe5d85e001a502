package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.Locale;

/**
 * Seek bar that prints its value above the thumb: progress divided by the proportion (for
 * example seconds for a duration bar). Progress never goes below the minimum value.
 */
public class ExtSeekBar2 extends AppCompatSeekBar {
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The prompt divisor; a value of 0 makes the prompt read Infinity or NaN.
     */
    private float mProportion = 1;
    private int mMinValue = 0;
    private boolean mHidePrompt = false;
    private boolean mHideBackground = false;
    private boolean mFictitiousCv = false;

    public ExtSeekBar2(Context context) {
        this(context, null);
    }

    public ExtSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 12 sp, so the prompt follows the user's font scale.
        mTextPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        mBgPaint.setColor(0x99000000);
    }

    public void setProportion(float proportion) {
        mProportion = proportion;
        invalidate();
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
        // Raises the current progress at once; the override of setProgress only clamps values set
        // later.
        if (getProgress() < minValue) {
            setProgress(minValue);
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Every value set here is raised to the minimum; the superclass still caps it at max.
        super.setProgress(Math.max(progress, mMinValue));
    }

    public void setHidePrompt() {
        mHidePrompt = true;
        invalidate();
    }

    public void setHideBackground(boolean hide) {
        mHideBackground = hide;
        invalidate();
    }

    public void setProColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    /**
     * The bar runs right to left.
     */
    public void setReverse() {
        // Mirrors the whole view about its vertical axis, so touch and drawing run right to left.
        setRotationY(180);
    }

    /**
     * The prompt shows the value as a speed factor (progress + 10) / 100, e.g. 1.0x.
     */
    public void setFictitiousCv(boolean fictitiousCv) {
        mFictitiousCv = fictitiousCv;
        invalidate();
    }

    private String getPrompt() {
        if (mFictitiousCv) {
            // Progress 90 shows 1.0x; 190 shows 2.0x.
            return String.format(Locale.US, "%.1fx", (getProgress() + 10) / 100f);
        }
        float value = getProgress() / mProportion;
        // Whole values print without a decimal: progress 30 with proportion 10 shows 3, and 35
        // shows 3.5.
        if (value == (int) value) {
            return String.valueOf((int) value);
        }
        return String.format(Locale.US, "%.1f", value);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning here also keeps a zero max out of the division below.
        if (mHidePrompt || getMax() <= 0) {
            return;
        }
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // The prompt centre follows the thumb: progress 50 of 100 on a 220 px view with 10 px
        // padding on each side gives x = 110.
        float x = getPaddingLeft() + available * (getProgress() * 1f / getMax());
        // The baseline sits one text size from the top, so the prompt stays in the top strip.
        float y = mTextPaint.getTextSize();
        String text = getPrompt();
        if (!mHideBackground) {
            // Adds a 4 px margin on each side of the text and below the baseline.
            float half = mTextPaint.measureText(text) / 2 + 4;
            canvas.drawRect(x - half, 0, x + half, y + 4, mBgPaint);
        }
        canvas.drawText(text, x, y, mTextPaint);
    }
}
