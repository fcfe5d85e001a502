package com.dalrivio.lite.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An area's icon in the area tool's list: framed while it is the checked one, with a dot while
 * the area covers the play position.
 */
public class OSDCheckSimpleView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked = false;
    private boolean mOsd = false;

    public OSDCheckSimpleView(Context context) {
        this(context, null);
    }

    public OSDCheckSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    public void setOsd(boolean osd) {
        if (mOsd != osd) {
            mOsd = osd;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mChecked) {
            mPaint.setStyle(Paint.Style.STROKE);
            float half = mPaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mPaint);
        }
        if (mOsd) {
            mPaint.setStyle(Paint.Style.FILL);
            float radius = mPaint.getStrokeWidth() * 2;
            canvas.drawCircle(getWidth() - radius * 2, radius * 2, radius, mPaint);
        }
    }
}
