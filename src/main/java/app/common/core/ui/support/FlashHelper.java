package app.common.core.ui.support;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * Draws a light band that sweeps across a view again and again.
 */
public class FlashHelper {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public View view;
    public boolean enabled = true;
    private final Matrix mMatrix = new Matrix();
    private ValueAnimator mAnimator;
    private float mOffset;

    public void init(Context context, View view) {
        this.view = view;
        // Semi-transparent white; the band fades from no alpha to this colour and back.
        paint.setColor(0x66FFFFFF);
        view.setWillNotDraw(false);
        // Offsets in view widths: the band, a third of the width, is on screen only from about
        // -0.33 to 1, so each 1500 ms cycle also holds gaps with no band.
        mAnimator = ValueAnimator.ofFloat(-1f, 2f);
        mAnimator.setDuration(1500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mOffset = (float) animation.getAnimatedValue();
            // The animation keeps running while disabled; only the redraws stop.
            if (enabled) {
                view.invalidate();
            }
        });
        mAnimator.start();
    }

    public void draw(Canvas canvas) {
        // A width of 0 means no layout yet, so there is nothing to draw.
        if (!enabled || view == null || view.getWidth() == 0) {
            return;
        }
        int width = view.getWidth();
        int color = paint.getColor();
        // CLAMP extends the transparent end colours, so only the band shows across the whole
        // rectangle.
        LinearGradient gradient = new LinearGradient(0, 0, width / 3f, 0,
                new int[]{0x00FFFFFF & color, color, 0x00FFFFFF & color}, null, Shader.TileMode.CLAMP);
        mMatrix.setTranslate(mOffset * width, 0);
        gradient.setLocalMatrix(mMatrix);
        // A copy, so the shared paint never holds a shader.
        Paint shaderPaint = new Paint(paint);
        shaderPaint.setShader(gradient);
        canvas.drawRect(0, 0, width, view.getHeight(), shaderPaint);
    }

    /**
     * Only stops the animation; init must run again to start it anew.
     */
    public void release() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
