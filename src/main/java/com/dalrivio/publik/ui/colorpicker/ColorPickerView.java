package com.dalrivio.publik.ui.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour field: the hue runs across it and the brightness down it. A touch picks the colour
 * under the finger and reports it.
 */
public class ColorPickerView extends View {
    /**
     * Red at both ends closes the hue circle, matching hue = 360 * x / width.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
            Color.MAGENTA, Color.RED};
    private final Paint mHuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener mListener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both gradients are in pixels, so they are rebuilt on every size change.
        mHuePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
        mShadePaint.setShader(new LinearGradient(0, 0, 0, h, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mHuePaint);
        // The shade is drawn over the hues, from transparent at the top to black at the bottom,
        // matching value = 1 - y / height.
        canvas.drawRect(0, 0, getWidth(), getHeight(), mShadePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no size there is nothing to divide by. Returning false leaves the gesture to
        // others.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        // Clamped, so a drag past the edge still picks the edge colour.
        float x = Math.max(0, Math.min(event.getX(), getWidth()));
        float y = Math.max(0, Math.min(event.getY(), getHeight()));
        // Width 300 and x 150 give hue 180 (cyan). The % 360 turns x = width back to red.
        // Saturation is always 1, so whites and greys can't be picked.
        int color = Color.HSVToColor(new float[]{360f * x / getWidth() % 360, 1f, 1f - y / getHeight()});
        if (mListener != null) {
            mListener.onColorChange(color);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Called on every touch event, moves included, not only on release.
     */
    public interface OnColorChangeListener {
        void onColorChange(int color);
    }
}
