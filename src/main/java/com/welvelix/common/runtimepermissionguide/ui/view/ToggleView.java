/*
 * A custom switch drawn entirely in onDraw: a 20dp horizontal track with round caps, a shadowed
 * thumb whose position follows progress from 0 to 1, and, when checked and not pressed, a ripple
 * that grows and fades with the same progress. The styled thumb and track colors take effect once
 * checked is true. resetState puts the grey defaults back and sets progress to zero.
 */
package com.welvelix.common.runtimepermissionguide.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.welvelix.common.permissionguide.R;

public class ToggleView extends View {
    public boolean checked;
    public float progress;
    public boolean pressed;

    public float density;

    @ColorInt
    public int thumbColor;

    @ColorInt
    public int backgroundColor;

    @ColorInt
    public int rippleColor;

    public Paint thumbPaint = new Paint();
    public Paint trackPaint;

    public Paint ripplePaint;


    public ToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToggleView, 0, 0);
        try {
            // The fallback colors apply when a styled attribute is absent, and the TypedArray is
            // recycled in finally even if reading throws.
            thumbColor = a.getColor(R.styleable.ToggleView_colorButton, 0xff87d065);

            backgroundColor = a.getColor(R.styleable.ToggleView_colorBackground, 0xff5ba547);
        } finally {
            a.recycle();
        }

        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(0xffb0b0b0);
        thumbPaint.setShadowLayer(5, 3, 3, 0x80000000);
        // A software layer is used so the shadow layer set on the thumb paint is drawn.
        setLayerType(LAYER_TYPE_SOFTWARE, thumbPaint);

        trackPaint = new Paint();
        trackPaint.setColor(0xff868686);

        ripplePaint = new Paint();
        ripplePaint.setColor(0x7787d065);
        rippleColor = 0xffb0b0b0;

        density = getResources().getDisplayMetrics().density;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    public final void resetState() {
        checked = false;
        pressed = false;
        progress = 0.0f;

        thumbPaint.setColor(0xffb0b0b0);
        trackPaint.setColor(0xff868686);

        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();

        // The checked colors are written into the paints and stay there; within this class only
        // resetState restores the greys.
        if (checked) {
            trackPaint.setColor(backgroundColor);
            thumbPaint.setColor(thumbColor);
        }

        float borderWidth = 10 * density;
        float thumbRadius = 5 * density;

        float y = (h - borderWidth) / 2;

        // Left end of the 20dp wide track, centered horizontally
        float leftX = (w - density * 20) / 2;

        // Worked example: a width of 100px at density 2 gives leftX 30 and capOffset 70, and cap
        // circles of radius 10px join a rect 20px tall between them.
        float capOffset = w - leftX;
        float y1 = h / 2.0f;
        canvas.drawCircle(leftX, y1, thumbRadius, trackPaint);
        canvas.drawCircle(capOffset, y1, thumbRadius, trackPaint);
        canvas.drawRect(leftX, y, capOffset, h - y, trackPaint);

        float currentRadius = borderWidth / 1.2f;
        // The thumb's x runs from leftX at progress 0 to capOffset at 1, which is 30 + 40 *
        // progress in the example above, and its radius is borderWidth / 1.2.
        canvas.drawCircle(leftX + (w - leftX * 2) * progress, h / 2.0f, currentRadius, thumbPaint);

        if (checked && !pressed) {
            int alpha = rippleColor >>> 24;
            // The ripple fades as it grows: progress 0.5 gives alpha round(127.5) = 128 and radius
            // 2 * borderWidth * 0.5.
            alpha = Math.round((1.0f - progress) * alpha);
            int newColor = alpha << 24 | (rippleColor & 0x00ffffff);
            ripplePaint.setColor(newColor);
            canvas.drawCircle(w / 2.0f, h / 2.0f, borderWidth * 2.0f * progress, ripplePaint);
        }
    }
}
