package com.dalrivio.deluxe.multitrack.ui.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download-in-progress overlay of a list item: a translucent rounded mask with a turning arc.
 */
public class LoadingView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mRound = 0;
    private float mAngle = 0;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRound(float round) {
        mRound = round;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x80000000);
        canvas.drawRoundRect(mRect, mRound, mRound, mPaint);
        // The arc's radius is a quarter of the shorter side, so its box is half that side. A
        // 200x120 view gives r = 30 and a 60 px square.
        float r = Math.min(getWidth(), getHeight()) / 4f;
        mRect.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is a quarter of the radius but never under 2 px. For r = 30 that is 7.5 px.
        mPaint.setStrokeWidth(Math.max(2, r / 4));
        mPaint.setColor(Color.WHITE);
        canvas.drawArc(mRect, mAngle, 270, false, mPaint);
        // Each frame turns the arc 10 degrees. At one frame per 50 ms, a full turn takes 36
        // frames, about 1.8 s.
        mAngle = (mAngle + 10) % 360;
        // The redraw loop runs only while the view is visible. Once stopped, it starts again only
        // when something redraws the view.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(50);
        }
    }
}
