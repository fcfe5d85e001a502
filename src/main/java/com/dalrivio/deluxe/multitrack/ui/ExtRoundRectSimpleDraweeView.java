package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Rounded thumbnail of a list item: a border when checked, an optional background frame and a
 * download progress sweep.
 */
public class ExtRoundRectSimpleDraweeView extends AppCompatImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private final RectF mRect = new RectF();
    private float mCornersRadius = 0;
    private boolean mChecked = false;
    private boolean mBackground = false;
    private boolean mGif = false;
    private int mProgress = 0;

    public ExtRoundRectSimpleDraweeView(Context context) {
        this(context, null);
    }

    public ExtRoundRectSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setCornersRadius(int radius) {
        // The radius is given in dp and stored in pixels: 8 dp at density 2 gives 16 px.
        mCornersRadius = radius * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setBackground(boolean background) {
        mBackground = background;
        invalidate();
    }

    public void setGIF(boolean gif) {
        // Only stored; drawing does not read it, so there is no invalidate.
        mGif = gif;
    }

    public boolean isGIF() {
        return mGif;
    }

    /**
     * @param progress download progress 0..100; 0 hides the sweep
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers, bottom to top: background frame, clipped image, progress shade, checked border.
        mRect.set(0, 0, getWidth(), getHeight());
        if (mBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFF2A2A2A);
            canvas.drawRoundRect(mRect, mCornersRadius, mCornersRadius, mPaint);
        }
        // Only the image is clipped; restoring before the overlays leaves the shade and border
        // unclipped.
        int save = canvas.save();
        mClip.reset();
        mClip.addRoundRect(mRect, mCornersRadius, mCornersRadius, Path.Direction.CW);
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        // Both 0 and 100 hide the shade. It covers the part not yet downloaded, from the top: 25
        // on a 200 px view shades the top 150 px.
        if (mProgress > 0 && mProgress < 100) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0x80000000);
            canvas.drawRect(0, 0, getWidth(), getHeight() * (100 - mProgress) / 100f, mPaint);
        }
        if (mChecked) {
            mPaint.setStyle(Paint.Style.STROKE);
            // The border stroke is 3 dp.
            mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
            mPaint.setColor(Color.YELLOW);
            canvas.drawRoundRect(mRect, mCornersRadius, mCornersRadius, mPaint);
        }
    }
}
