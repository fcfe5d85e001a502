/*
 * Draws a flat progress bar as a View: the background colour spans the whole width and the
 * foreground covers progress / max of it, starting from the right when DeviceUtils reports a
 * right-to-left layout. Round-rect mode draws the same pill shape twice, clipping the second pass
 * to the progress rectangle so the filled part keeps the rounded ends. Colours, starting progress
 * and shape come from styled attributes or fixed defaults; the setters for max and progress
 * invalidate, while the colour and shape setters do not.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvelix.common.ui.R;

import app.fgservice.DeviceUtils;

public class HorizontalProgressBar extends View {

    /**
     * Divisor in onDraw; setMax keeps it at 1 or more.
     */
    public int max = 100;
    public int progress = 0;

    @ColorInt
    public int backgroundColor;
    @ColorInt
    public int foregroundColor;

    public boolean useRoundRect = false;

    /**
     * One fill paint, recoloured for the background and then for the foreground.
     */
    public Paint paint;
    /**
     * rect and path are reused by onDraw instead of being allocated on each frame.
     */
    public final RectF rect = new RectF();
    public final Path path = new Path();

    public HorizontalProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBar, 0, 0);
            try {
                backgroundColor = typedArray.getColor(R.styleable.HorizontalProgressBar_hpb_colorBackground, 0x6451B0F9);
                foregroundColor = typedArray.getColor(R.styleable.HorizontalProgressBar_hpb_colorProgress, 0xFF3A82BA);
                progress = typedArray.getInt(R.styleable.HorizontalProgressBar_hpb_progress, 0);
                useRoundRect = typedArray.getBoolean(R.styleable.HorizontalProgressBar_hpb_useRoundRect, false);
            } finally {
                typedArray.recycle();
            }
        } else {
            backgroundColor = 0x6451B0F9;
            foregroundColor = 0xFF3A82BA;
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Truncated to whole pixels, e.g. progress 30 of 100 on a 200 px bar gives 60.
        int progressWidth = (int) ((float) progress / max * width);

        if (useRoundRect) {
            // Half the height gives semicircular ends; integer division drops the half pixel, e.g.
            // height 9 gives 4.
            float radius = height / 2;
            paint.setColor(backgroundColor);
            rect.left = 0;
            rect.top = 0;
            rect.right = width;
            rect.bottom = height;
            canvas.drawRoundRect(rect, radius, radius, paint);
            // Clip to the current progress only, not to earlier draws
            path.reset();
            if (DeviceUtils.isRightToLeft(getContext())) {
                // In right-to-left layouts the filled strip is anchored to the right edge, e.g.
                // width 200 and progressWidth 60 give 140..200.
                path.addRect(width - progressWidth, 0, width, height, Path.Direction.CW);
            } else {
                path.addRect(0, 0, progressWidth, height, Path.Direction.CW);
            }
            canvas.clipPath(path);
            paint.setColor(foregroundColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        } else {
            paint.setColor(backgroundColor);
            canvas.drawRect(0, 0, width, height, paint);
            paint.setColor(foregroundColor);
            if (DeviceUtils.isRightToLeft(getContext())) {
                canvas.drawRect(width - ((float) progress / max * width), 0, width, height, paint);
            } else {
                // The square mode uses the fractional width rather than the truncated
                // progressWidth.
                canvas.drawRect(0, 0, (float) progress / max * width, height, paint);
            }
        }
    }

    /**
     * Overrides View.setBackgroundColor to set the bar's track colour rather than the view
     * background; the change shows on the next redraw.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public void setMax(int max) {
        if (this.max != max) {
            this.max = Math.max(1, max);
            invalidate();
        }
    }

    public void setProgress(int progress) {
        if (this.progress != progress) {
            // Clamped to 0..max, e.g. -5 stores 0 and 150 with max 100 stores 100.
            this.progress = Math.min(Math.max(0, progress), max);
            invalidate();
        }
    }

    public void setUseRoundRect(boolean useRoundRect) {
        this.useRoundRect = useRoundRect;
    }
}
