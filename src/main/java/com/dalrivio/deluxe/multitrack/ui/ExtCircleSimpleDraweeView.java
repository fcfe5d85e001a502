package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round thumbnail with a ring when checked.
 */
public class ExtCircleSimpleDraweeView extends AppCompatImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private boolean mChecked = false;

    public ExtCircleSimpleDraweeView(Context context) {
        this(context, null);
    }

    public ExtCircleSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shorter side sets the radius, so a 100x80 view gives r = 40.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        int save = canvas.save();
        mClip.reset();
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        // Only the image is clipped. The clip is undone before the ring is drawn, so the ring is
        // not cut.
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (mChecked) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
            mPaint.setColor(Color.YELLOW);
            // Inset by half the stroke so the ring lies inside the clipped circle.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - mPaint.getStrokeWidth() / 2, mPaint);
        }
    }
}
