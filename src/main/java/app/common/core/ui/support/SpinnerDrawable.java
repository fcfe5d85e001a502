package app.common.core.ui.support;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * An indeterminate spinner: an arc turning on a round background, in the state's colour.
 */
public class SpinnerDrawable extends Drawable implements Animatable {
    public final SpinnerDrawableState state = new SpinnerDrawableState();
    private final View mParent;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    /**
     * Degrees: one full turn every 1332 ms at constant speed, repeating until stop.
     */
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 360f);
    private float mRotation;
    private int mWidth;
    private int mHeight;

    public static class SpinnerDrawableState {
        public int[] colors = new int[]{0xFF000000};
        public int colorIndex;
        public int backgroundColor;
        public int alpha = 255;
        public double centerRadius;
        public float strokeWidth;
    }

    public SpinnerDrawable(Context context, View parent) {
        mParent = parent;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mAnimator.setDuration(1332);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mRotation = (float) animation.getAnimatedValue();
            invalidateSelf();
            // invalidateSelf reaches only a set callback, so the parent view is invalidated as
            // well.
            mParent.invalidate();
        });
    }

    /**
     * Width and height become the intrinsic size; the circle itself is placed by centerRadius
     * around the bounds' centre.
     */
    public void setGeometry(int width, int height, double centerRadius, float strokeWidth, float arrowWidth, float arrowHeight) {
        mWidth = width;
        mHeight = height;
        state.centerRadius = centerRadius;
        state.strokeWidth = strokeWidth;
    }

    /**
     * The array must not be empty: draw takes the index modulo its length, and a length of 0
     * throws there.
     */
    public void setColorSchemeColors(int... colors) {
        state.colors = colors;
        // Restarts from the first colour.
        state.colorIndex = 0;
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        float radius = (float) state.centerRadius;
        // A background of 0 means no circle behind the arc.
        if (state.backgroundColor != 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(state.backgroundColor);
            mPaint.setAlpha(state.alpha);
            // The circle reaches a full stroke width past the arc's centre line, covering the
            // arc's outer half-stroke with half a width spare.
            canvas.drawCircle(cx, cy, radius + state.strokeWidth, mPaint);
        }
        // Style and colour are set again each frame, because the background pass leaves FILL and
        // its colour behind.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(state.strokeWidth);
        // The modulo keeps any colorIndex inside the array.
        mPaint.setColor(state.colors[state.colorIndex % state.colors.length]);
        mPaint.setAlpha(state.alpha);
        mArcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // A 270 degree arc from the current rotation; the 90 degree gap makes the turning visible.
        canvas.drawArc(mArcBounds, mRotation, 270f, false, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Stored only; it shows from the next frame drawn.
        state.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT, because the corners and the arc's gap are see-through.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        mAnimator.start();
    }

    @Override
    public void stop() {
        // A later start begins the turn again from 0 degrees.
        mAnimator.cancel();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }
}
