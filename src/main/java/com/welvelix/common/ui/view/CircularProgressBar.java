/*
 * Draws a ring-shaped progress indicator on top of a FrameLayout's children and, in indeterminate
 * mode, swaps it for a SpinnerDrawable hosted in a full-size child ImageView. The constructor
 * reads colours and thickness from styled attributes or falls back to fixed defaults, then builds
 * the paints and a spinner that uses the same colours. onMeasure fixes the ring's oval bounds,
 * onLayout sizes the spinner, and dispatchDraw paints fill, track and arc on each frame. Attaching
 * restarts the spinner when it should be running, detaching and hiding stop it, and
 * setIndeterminate switches between the two modes.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvelix.common.ui.R;

import app.common.core.ui.support.SpinnerDrawable;
import app.extra.device.util.AdAnalytics;

/**
 * An extension of FrameLayout that shows a circular progress bar that
 * can be customized in its colors and thickness.
 */
public class CircularProgressBar extends FrameLayout {

    /**
     * Divisor for the arc sweep; setMax never stores less than 1.
     */
    public int max = 100;

    /**
     * Current value; setProgress keeps it between 0 and max.
     */
    public int progress = 0;

    @ColorInt
    public int progressColor;

    @ColorInt
    public int backgroundColor;

    @ColorInt
    public int fillColor;

    /**
     * Stroke thickness in pixels, shared by the paint, the oval inset and the spinner geometry.
     */
    public int strokeWidth;
    /**
     * When true, dispatchDraw skips the ring and the child ImageView shows the spinner instead.
     */
    public boolean indeterminate = false;

    /**
     * strokePaint draws both the track and the arc, so its colour is set again before each of
     * those draws.
     */
    public Paint strokePaint, fillPaint;
    public RectF bounds;
    public ImageView imageView;
    public SpinnerDrawable spinner;

    public CircularProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        boolean strokeCapRounded = false;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, 0, 0);
            try {
                progressColor = typedArray.getColor(R.styleable.CircularProgressBar_cpb_strokeProgressColor, 0xFF3A82BA);
                // Without an explicit track colour, the track is the progress colour at alpha 48,
                // e.g. 0xFF3A82BA becomes 0x303A82BA.
                if (typedArray.hasValue(R.styleable.CircularProgressBar_cpb_strokeBackgroundColor)) {
                    backgroundColor = typedArray.getColor(R.styleable.CircularProgressBar_cpb_strokeBackgroundColor, 0x6451B0F9);
                } else {
                    backgroundColor = Color.argb(48, Color.red(progressColor), Color.green(progressColor), Color.blue(progressColor));
                }
                strokeWidth = typedArray.getDimensionPixelSize(R.styleable.CircularProgressBar_cpb_stokeThickness, AdAnalytics.dpToPx(context, 3f));
                strokeCapRounded = typedArray.getBoolean(R.styleable.CircularProgressBar_cpb_stokeCapRounded, false);
                fillColor = typedArray.getColor(R.styleable.CircularProgressBar_cpb_fillColor, Color.TRANSPARENT);
            } finally {
                // Recycled in finally so the TypedArray is returned even if a lookup throws.
                typedArray.recycle();
            }
        } else {
            progressColor = 0xFF3A82BA;
            backgroundColor = 0x6451B0F9;
            strokeWidth = AdAnalytics.dpToPx(context, 3f);
            fillColor = Color.TRANSPARENT;
        }

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        if (strokeCapRounded) {
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
        }

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);

        bounds = new RectF();

        imageView = new ImageView(context);
        // The image view fills the frame so the spinner covers the same area as the ring.
        imageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(imageView);

        spinner = new SpinnerDrawable(getContext(), this);
        SpinnerDrawable.SpinnerDrawableState state = spinner.state;
        // The spinner takes the ring's track colour and a one-entry colour list built from the
        // progress colour.
        state.backgroundColor = backgroundColor;
        state.colors = new int[]{progressColor};
        state.colorIndex = 0;
        state.colorIndex = 0;
        imageView.setImageDrawable(spinner);
        // Hidden until setIndeterminate(true); a hardware layer is requested for the image view
        // that hosts the spinner.
        imageView.setVisibility(View.GONE);
        imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void dispatchDraw(@NonNull Canvas canvas) {
        // Children, including the spinner image, are drawn first, so the fill and ring below paint
        // over them.
        super.dispatchDraw(canvas);

        // Draw fill
        if (fillColor != Color.TRANSPARENT) {
            // Reached only for a non-transparent fill; transparent, the default, draws no fill.
            fillPaint.setColor(fillColor);
            canvas.drawOval(bounds, fillPaint);
        }

        if (!indeterminate) {
            // Draw the background circle arc
            strokePaint.setColor(backgroundColor);
            canvas.drawOval(bounds, strokePaint);

            // Draw the progress circle arc
            strokePaint.setColor(progressColor);
            // Starts at the top (-90 degrees) and sweeps clockwise; progress 25 of max 100 gives
            // 90 degrees, a quarter ring.
            canvas.drawArc(bounds, -90, 360f * progress / max, false, strokePaint);
        }
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the animation stopped on detach while the bar is still indeterminate.
        if (spinner != null && indeterminate && getVisibility() == View.VISIBLE) {
            // Reached only when the spinner exists, the bar is indeterminate and the view is
            // visible, so a determinate or hidden bar stays stopped after reattaching.
            spinner.setVisible(true, false);
            spinner.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (spinner != null) {
            spinner.stop();
            spinner.setVisible(false, false);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Uses the smaller side so the spinner stays square; before any measurement it falls back
        // to AdAnalytics.dpToPx(context, 50f).
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size <= 0) {
            size = AdAnalytics.dpToPx(getContext(), 50f);
        }

        // The spinner radius leaves one stroke width on each side, e.g. size 100 and stroke 6 give
        // (100 - 12) / 2 = 44; the last two arguments are four and two stroke widths.
        spinner.setGeometry(size, size, (size - strokeWidth * 2) / 2d, strokeWidth, strokeWidth * 4, strokeWidth * 2);
        spinner.state.alpha = 255;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The stroke is centred on the oval's outline, so insetting by half its width keeps it
        // inside the view, e.g. 100x100 with stroke 6 gives 3..97; an odd width rounds the inset
        // down.
        bounds.set(strokeWidth / 2, strokeWidth / 2, getMeasuredWidth() - strokeWidth / 2, getMeasuredHeight() - strokeWidth / 2);
    }

    /**
     * Acts only on a real change: it shows and starts the spinner or hides and stops it, then
     * invalidates so dispatchDraw adds or drops the ring.
     */
    synchronized public void setIndeterminate(boolean indeterminate) {
        if (indeterminate != this.indeterminate) {
            this.indeterminate = indeterminate;
            if (indeterminate) {
                imageView.setVisibility(View.VISIBLE);
                spinner.start();
            } else {
                imageView.setVisibility(View.GONE);
                spinner.stop();
            }
            invalidate();
        }
    }

    public void setMax(int max) {
        if (this.max != max) {
            // Values below 1 become 1, so the sweep division in dispatchDraw never divides by
            // zero; setMax(0) stores 1.
            this.max = Math.max(1, max);
            invalidate();
        }
    }

    public void setProgress(int progress) {
        if (this.progress != progress) {
            // Clamped to 0..max, e.g. 150 with max 100 stores 100 and -5 stores 0.
            this.progress = Math.min(Math.max(0, progress), max);
            invalidate();
        }
    }

    public void setProgressColor(@ColorInt int progressColor) {
        // Updates both the ring and the spinner colours; the track colour is left as it was.
        this.progressColor = progressColor;
        SpinnerDrawable.SpinnerDrawableState state = spinner.state;
        state.colors = new int[]{progressColor};
        state.colorIndex = 0;
        state.colorIndex = 0;
        invalidate();
    }

    public void setStrokeCapRounded(boolean rounded) {
        // Only changes the paint; the new cap shows on the next redraw.
        if (rounded) {
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
        } else {
            strokePaint.setStrokeCap(Paint.Cap.BUTT);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding stops the animation; showing only marks the drawable visible and leaves starting
        // it to onAttachedToWindow or setIndeterminate.
        if (spinner != null) {
            spinner.setVisible(visibility == View.VISIBLE, false);
            if (visibility != View.VISIBLE) {
                spinner.stop();
            }
        }
    }
}
