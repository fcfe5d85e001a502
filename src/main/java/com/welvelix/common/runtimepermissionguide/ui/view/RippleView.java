/*
 * A LinearLayout that paints two optional effects beneath its children: a fading ripple circle
 * while animating is set, and a stroked border whose alpha comes from highlightAlpha. Callers
 * drive them through setFraction and setHlAlpha, and each of these schedules a redraw.
 * dispatchDraw reads the public flags and values on every pass and draws both effects before
 * super.dispatchDraw, so the children always end up on top.
 */
package com.welvelix.common.runtimepermissionguide.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import com.welvelix.common.ui.R;

import app.design.res.util.ThemeUtils;

public class RippleView extends LinearLayout {
    public boolean showBackground;

    public boolean animating;
    public float fraction;
    public int highlightAlpha;

    @ColorInt
    public int primaryColor;

    public Paint strokePaint = new Paint();
    public Paint ripplePaint = new Paint();

    @SuppressLint("ResourceType")
    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        strokePaint.setStyle(Paint.Style.STROKE);
        // Stroke width is in raw pixels, not scaled by display density.
        strokePaint.setStrokeWidth(20);

        primaryColor = getResources().getColor(ThemeUtils.getThemeColorResId(context, R.attr.colorPrimary, R.color.th_primary));
        strokePaint.setColor(primaryColor);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (animating) {
            float x = getWidth() * 2 / 3f;
            float y = getHeight() / 2f;
            // The ripple is centred two-thirds across and halfway down, and its full radius is the
            // larger of those two offsets.
            float r = Math.max(x, y);

            // The unsigned shift keeps the alpha byte in 0..255, and the ripple then fades
            // linearly: alpha 255 with fraction 0.4 gives round(0.6 * 255) = 153.
            int alpha = primaryColor >>> 24;
            alpha = Math.round((1.0f - fraction) * alpha);
            int oldColor = ripplePaint.getColor();
            int newColor = alpha << 24 | (primaryColor & 0x00ffffff);
            ripplePaint.setColor(newColor);
            canvas.drawCircle(x, y, fraction * r, ripplePaint);
            ripplePaint.setColor(oldColor);

        }

        if (showBackground) {
            int oldColor = strokePaint.getColor();
            // Only the low 8 bits of highlightAlpha survive the shift; they replace the stroke
            // color's alpha, and the original color is put back after drawing.
            strokePaint.setColor(oldColor & 0x00ffffff | (highlightAlpha << 24));
            canvas.drawRect(0, 0, getWidth(), getHeight(), strokePaint);
            strokePaint.setColor(oldColor);
        }
        super.dispatchDraw(canvas);
    }

    public void setFraction(float fraction) {
        this.fraction = fraction;
        postInvalidate();
    }

    public void setHlAlpha(int alpha) {
        highlightAlpha = alpha;
        postInvalidate();
    }
}
