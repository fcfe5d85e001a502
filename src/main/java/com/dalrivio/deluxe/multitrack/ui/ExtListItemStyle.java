package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Background of a list item: a rounded fill, and a border while the item is selected.
 */
public class ExtListItemStyle extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mBackColor = Color.TRANSPARENT;
    private float mRadius = 0;
    private boolean mBorder = false;

    public ExtListItemStyle(Context context) {
        this(context, null);
    }

    public ExtListItemStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackColor(int color) {
        mBackColor = color;
        invalidate();
    }

    public void setRoundRadius(int radius) {
        // The radius is given in dp and stored in pixels.
        mRadius = radius * getResources().getDisplayMetrics().density;
        invalidate();
    }

    /**
     * @param border whether a selected item draws a border instead of only changing its fill
     */
    public void setBorder(boolean border) {
        mBorder = border;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Redraw, since the border depends on the selected state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 2 dp stroke. The rect is inset by half of it so a border is not clipped at the view's
        // edges.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        mRect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBackColor);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
        // A transparent item always gets the border when selected, since its fill would show
        // nothing.
        if (isSelected() && (mBorder || mBackColor == Color.TRANSPARENT)) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(Color.YELLOW);
            canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
        }
    }
}
