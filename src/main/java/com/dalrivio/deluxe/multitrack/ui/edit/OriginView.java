/*
 * Draws one filled circle of radius mRadius in mColor, in a view measured as a square exactly one
 * diameter wide so the circle fills it.
 */
package com.dalrivio.deluxe.multitrack.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class OriginView extends View {
    private Paint mPaint;
    private int mColor = Color.RED;
    private float mRadius = 6;

    public OriginView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OriginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(3);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mColor);
        // Centring at (mRadius, mRadius) makes the circle touch the left and top edges, matching
        // the square from onMeasure.
        canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored. A radius of 6 gives a 12 by 12 view, and the
        // cast truncates a fractional diameter.
        int width = (int) (mRadius * 2);
        setMeasuredDimension(width, width);
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    public void setRadius(float radius) {
        mRadius = radius;
        // The view's size depends on the radius, so layout must run again, not only a redraw.
        requestLayout();
        invalidate();
    }


}
