/*
 * Shows a SpinnerDrawable as the only image of an ImageView, optionally on an elevated circular
 * background. The constructor reads colours and sizes and installs the spinner; each onLayout then
 * pushes colours and geometry and, if no background is set, adds the oval ShapeDrawable.
 * setImageDrawable and setImageResource are final no-ops, so the spinner is only set through super
 * calls here. Attach, detach and visibility changes stop the spinner and keep its visible flag in
 * step; nothing in this class starts it.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.welvelix.common.ui.R;

import app.common.core.ui.support.SpinnerDrawable;

/**
 * An image view that shows a progress spinner drawable, optionally on a
 * circular background.
 */
public class LoadingProgressBar extends AppCompatImageView {

    /**
     * Set to true by the constructor; onLayout reads it only while the view has no background.
     */
    public boolean circleBackgroundEnabled;
    public int backgroundColor;
    public int[] colors = new int[]{Color.BLACK};
    public final ShapeDrawable circleBackground = new ShapeDrawable(new OvalShape());

    public SpinnerDrawable spinner;
    /**
     * -1 by default, which tells onLayout to derive the radius from the view size.
     */
    public int innerRadius;
    public int strokeWidth;

    public LoadingProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingProgressBar, defStyleAttr, 0);
        float density = getContext().getResources().getDisplayMetrics().density;
        backgroundColor = a.getColor(R.styleable.LoadingProgressBar_lpb_background_color, 0xFFFAFAFA);
        colors = new int[]{a.getColor(R.styleable.LoadingProgressBar_lpb_progress_color, Color.BLACK)};
        innerRadius = a.getDimensionPixelOffset(R.styleable.LoadingProgressBar_lpb_inner_radius, -1);
        // The default thickness is 3 times the display density, truncated to whole pixels.
        strokeWidth = a.getDimensionPixelOffset(R.styleable.LoadingProgressBar_lpb_progress_stoke_width, (int) (3 * density));
        circleBackgroundEnabled = true;
        a.recycle();

        spinner = new SpinnerDrawable(getContext(), this);
        // Goes through super because this class's own setImageDrawable ignores its argument.
        super.setImageDrawable(spinner);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (spinner != null) {
            spinner.stop();
            spinner.setVisible(getVisibility() == VISIBLE, false);
            // Requests a layout so onLayout reapplies colours and geometry after reattaching.
            requestLayout();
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

        float density = getContext().getResources().getDisplayMetrics().density;
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size <= 0) {
            // The density is truncated before multiplying, so a density of 2 gives 112 px.
            size = (int)density * 56;
        }
        // Installed only when no background exists; afterwards getBackground is non-null, so this
        // runs once, and setBackgroundColor recolours that oval.
        if (getBackground() == null && circleBackgroundEnabled) {
            ViewCompat.setElevation(this, 4 * density);
            circleBackground.getPaint().setColor(backgroundColor);
            setBackgroundDrawable(circleBackground);
        }
        spinner.state.backgroundColor = backgroundColor;
        spinner.setColorSchemeColors(colors);
        // Without a positive innerRadius, the radius is a quarter of the size less two strokes,
        // e.g. size 112 and stroke 6 give 25.
        spinner.setGeometry(size, size, innerRadius > 0 ? innerRadius : (size - strokeWidth * 2) / 4d, strokeWidth, strokeWidth * 4, strokeWidth * 2);
        // Clearing first makes ImageView take the spinner again, since handing it the drawable it
        // already holds is skipped.
        super.setImageDrawable(null);
        super.setImageDrawable(spinner);
        spinner.state.alpha = 255;
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // Only recolours a ShapeDrawable background; the backgroundColor field and the spinner
        // keep their colour.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

    public void setCircleBackgroundEnabled(boolean enable) {
        circleBackgroundEnabled = enable;
    }

    /**
     * Set the colors used in the progress animation.
     */
    public void setColorSchemeColors(int... colors) {
        // The array is kept for the next onLayout and is also written to the spinner state now.
        this.colors = colors;
        if (spinner != null) {
            SpinnerDrawable.SpinnerDrawableState state = spinner.state;
            state.colors = colors;
            state.colorIndex = 0;
            state.colorIndex = 0;
        }
    }

    /**
     * Set the colors used in the progress animation from color resources.
     */
    public void setColorSchemeResources(int... colorResIds) {
        Resources res = getResources();
        int[] colorRes = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colorRes[i] = res.getColor(colorResIds[i]);
        }
        setColorSchemeColors(colorRes);
    }

    /**
     * Ignores outside drawables so the spinner stays the image.
     */
    @Override
    public final void setImageDrawable(Drawable drawable) {

    }

    @Override
    public final void setImageResource(int resId) {

    }

    @Override
    public final void setImageURI(Uri uri) {
        // Unlike the two methods above, this still replaces the image; the next onLayout puts the
        // spinner back.
        super.setImageURI(uri);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (spinner != null) {
            spinner.setVisible(visibility == View.VISIBLE, false);
            if (visibility != View.VISIBLE) {
                spinner.stop();
            }
        }
    }
}
