/*
 * Shows a picture fitted and centred in the view, and lets the user pinch-zoom and drag it. Three
 * matrices combine to place the picture. The base matrix fits the picture to the view and is
 * rebuilt whenever the picture or the view size changes. The supplementary matrix holds the user's
 * zoom and pan. The draw matrix is base followed by supplementary, and every change ends in
 * applyMatrix so the picture is redrawn. Touches go to the scale detector (only while zoomable)
 * and then to the gesture detector, which handles taps and drags.
 */
package com.dalrivio.deluxe.multitrack.demo.picture.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Picture view that fits its picture, zooms with two fingers (between the minimum scale and 3)
 * and pans while zoomed.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * The user's zoom and pan, in view pixels. Its x scale is what getScale reports, so 1 means
     * the picture as fitted.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused for every update instead of allocating a new matrix, and read by getDisplayRect.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private float mMinScale = 1f;
    private boolean mZoomable = true;
    private OnViewTapListener mTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The new total scale is clamped before use. At scale 2.5 with a pinch factor of
                // 1.5, the target 3.75 is cut to 3, and the step applied is 3 / 2.5 = 1.2, about
                // the fingers' focus point.
                float target = Math.max(mMinScale, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mTapListener != null) {
                    mTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A drag at the fitted size or below is not consumed, so the picture only pans
                // while zoomed in.
                if (getScale() <= 1f) {
                    return false;
                }
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    public void setMinimumScale(float minimumScale) {
        mMinScale = minimumScale;
    }

    public void setZoomable(boolean zoomable) {
        mZoomable = zoomable;
        if (!zoomable) {
            // Because setScale replaces the matrix, this also drops any pan.
            setScale(1f, false);
        }
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mTapListener = listener;
    }

    public float getScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void setScale(float scale, boolean animate) {
        // Replaces the supplementary matrix outright, so any earlier pan is discarded and the zoom
        // is centred on the view.
        mSuppMatrix.setScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        applyMatrix();
    }

    /**
     * @return where the picture is drawn, in view pixels, or null without a picture
     */
    public RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // The picture's own bounds, mapped through the fit plus the user's zoom and pan.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mDrawMatrix.mapRect(rect);
        return rect;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        // Guards against a call made from the super constructor, which runs before this class's
        // field initializers have set the matrices.
        if (mBaseMatrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        // With no picture or no size yet, the fit stays identity until a later call.
        mBaseMatrix.reset();
        if (drawable != null && getWidth() > 0 && getHeight() > 0) {
            // CENTER keeps the aspect ratio. For example, a 2000x1000 picture in a 1000x1000 view
            // is scaled by 0.5 to 1000x500 and shifted down by 250.
            mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the user's matrix after the fit, so zoom focus points and pans stay
        // in view pixels.
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mZoomable) {
            mScaleDetector.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
