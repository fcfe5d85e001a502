package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay of the preview that draws the centre guide lines while a dragged item snaps to them.
 */
public class DragBorderLineView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawHor = false;
    private boolean mDrawVer = false;

    public DragBorderLineView(Context context) {
        this(context, null);
    }

    public DragBorderLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF00C3FF);
        // 2 dp converted to pixels.
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The vertical centre line (x = width / 2).
     */
    public void drawHorLine(boolean draw) {
        // Redraws only on a change, so repeated calls with the same value cost nothing.
        if (mDrawHor != draw) {
            mDrawHor = draw;
            invalidate();
        }
    }

    /**
     * The horizontal centre line (y = height / 2).
     */
    public void drawVerLine(boolean draw) {
        if (mDrawVer != draw) {
            mDrawVer = draw;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mDrawHor draws the vertical line at x = width / 2, and mDrawVer the horizontal line at y
        // = height / 2.
        if (mDrawHor) {
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), mPaint);
        }
        if (mDrawVer) {
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, mPaint);
        }
    }
}
