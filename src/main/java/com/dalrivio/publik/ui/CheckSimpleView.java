package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An item's icon in the kits' lists: framed while it is the checked one and, when dots are
 * drawn, with a dot while the item covers the play position.
 */
public class CheckSimpleView extends AppCompatImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked = false;
    private boolean mBelong = false;
    private boolean mDrawDots = false;

    public CheckSimpleView(Context context) {
        this(context, null);
    }

    public CheckSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        // A 2 dp stroke; the dot's radius is also derived from it.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setChecked(boolean checked) {
        // Redraws only on an actual change.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    public void setBelong(boolean belong) {
        if (mBelong != belong) {
            mBelong = belong;
            invalidate();
        }
    }

    public void setIsDrawDots(boolean drawDots) {
        mDrawDots = drawDots;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChecked) {
            // One paint serves both shapes, so the style is set before each draw.
            mPaint.setStyle(Paint.Style.STROKE);
            // Inset by half the stroke so the line stays inside the view. For example, 2 dp at
            // density 3 is 6 px, giving a 3 px inset.
            float half = mPaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mPaint);
        }
        if (mDrawDots && mBelong) {
            mPaint.setStyle(Paint.Style.FILL);
            // The radius is twice the stroke (4 dp), with its centre 8 dp in from the top and
            // right edges.
            float radius = mPaint.getStrokeWidth() * 2;
            canvas.drawCircle(getWidth() - radius * 2, radius * 2, radius, mPaint);
        }
    }
}
