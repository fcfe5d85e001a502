package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.models.FlipType;

/**
 * Geometry and touch of a picture placed on the preview: its centre and size in pixels of the
 * parent, a rotation and a flip. One finger moves it; the bottom-right handle scales and rotates
 * it, the top-left handle deletes it and the top-right handle mirrors it.
 */
abstract class AbsDragView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    /**
     * Not copied. It must hold two positive sides when getSrcRectF runs, and it is read again on
     * every call.
     */
    protected final int[] mParentSize;
    protected final PointF mCenter = new PointF();
    protected float mHalfWidth, mHalfHeight;
    protected float mAngle;
    protected FlipType mFlipType;
    protected Bitmap mBitmap;
    private boolean mControl = false;
    private final float mHandleRadius;
    private int mMode;
    private float mLastX, mLastY;

    AbsDragView(Context context, float angle, int[] parentSize, FlipType flipType) {
        super(context);
        mAngle = angle;
        mParentSize = parentSize;
        // A null flip is treated as no flip.
        mFlipType = flipType == null ? FlipType.FLIP_TYPE_NONE : flipType;
        // The handles are 12 dp; near() accepts touches up to 18 dp from a corner.
        mHandleRadius = 12 * context.getResources().getDisplayMetrics().density;
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setControl(boolean control) {
        mControl = control;
        invalidate();
    }

    public FlipType getFlipType() {
        return mFlipType;
    }

    /**
     * @return the unrotated frame as fractions of the parent
     */
    public RectF getSrcRectF() {
        return new RectF((mCenter.x - mHalfWidth) / mParentSize[0], (mCenter.y - mHalfHeight) / mParentSize[1],
                (mCenter.x + mHalfWidth) / mParentSize[0], (mCenter.y + mHalfHeight) / mParentSize[1]);
    }

    public void recycle() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }

    protected abstract void onDelete();

    protected abstract void onMirror();

    protected abstract void onChange(boolean zoom);

    protected abstract void onUp();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The unrotated frame; the canvas rotation around the centre places it on screen.
        RectF rect = new RectF(mCenter.x - mHalfWidth, mCenter.y - mHalfHeight, mCenter.x + mHalfWidth, mCenter.y + mHalfHeight);
        canvas.save();
        canvas.rotate(mAngle, mCenter.x, mCenter.y);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.save();
            boolean h = mFlipType == FlipType.FLIP_TYPE_HORIZONTAL || mFlipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
            boolean v = mFlipType == FlipType.FLIP_TYPE_VERTICAL || mFlipType == FlipType.FLIP_TYPE_VERTICAL_HORIZONTAL;
            // Mirrors around the centre, so the flipped picture stays inside its frame.
            canvas.scale(h ? -1 : 1, v ? -1 : 1, mCenter.x, mCenter.y);
            canvas.drawBitmap(mBitmap, null, rect, null);
            canvas.restore();
        }
        // Handles are drawn in the rotated canvas, at the same corners the touch tests use.
        if (mControl) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(rect, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.RED);
            canvas.drawCircle(rect.left, rect.top, mHandleRadius, mPaint);
            mPaint.setColor(Color.GREEN);
            canvas.drawCircle(rect.right, rect.top, mHandleRadius, mPaint);
            mPaint.setColor(Color.YELLOW);
            canvas.drawCircle(rect.right, rect.bottom, mHandleRadius, mPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The touch is turned back by -mAngle, so the hit tests below work on the
                // unrotated frame.
                mMatrix.setRotate(-mAngle, mCenter.x, mCenter.y);
                float[] pt = {x, y};
                mMatrix.mapPoints(pt);
                mLastX = x;
                mLastY = y;
                mMode = 0;
                // Handles are tested before the body, because each corner also lies on the body's
                // edge.
                if (mControl && near(pt, mCenter.x - mHalfWidth, mCenter.y - mHalfHeight)) {
                    onDelete();
                    return true;
                } else if (mControl && near(pt, mCenter.x + mHalfWidth, mCenter.y - mHalfHeight)) {
                    // Only switches between none and horizontal; a vertical or double flip becomes
                    // none.
                    mFlipType = mFlipType == FlipType.FLIP_TYPE_NONE ? FlipType.FLIP_TYPE_HORIZONTAL : FlipType.FLIP_TYPE_NONE;
                    invalidate();
                    onMirror();
                    return true;
                } else if (mControl && near(pt, mCenter.x + mHalfWidth, mCenter.y + mHalfHeight)) {
                    // Mode 2 scales and rotates, mode 1 moves, and mode 0 ignores moves.
                    mMode = 2;
                } else if (Math.abs(pt[0] - mCenter.x) <= mHalfWidth && Math.abs(pt[1] - mCenter.y) <= mHalfHeight) {
                    mMode = 1;
                } else {
                    // A touch outside the frame is not taken, so the rest of that gesture goes to
                    // the views below.
                    return false;
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (mMode == 1) {
                    // Uses screen deltas, because the centre is in unrotated parent pixels.
                    mCenter.offset(x - mLastX, y - mLastY);
                    onChange(false);
                } else if (mMode == 2) {
                    // The size follows the distance from the centre. Going from 100 to 150 px
                    // makes both halves 1.5 times larger and keeps the shape. The last > 0 check
                    // avoids dividing by zero at the centre.
                    double last = Math.hypot(mLastX - mCenter.x, mLastY - mCenter.y);
                    double now = Math.hypot(x - mCenter.x, y - mCenter.y);
                    if (last > 0) {
                        mHalfWidth *= now / last;
                        mHalfHeight *= now / last;
                    }
                    // Adds the change of direction around the centre. Crossing the negative x axis
                    // adds or removes 360, so mAngle can grow past that range while the drawing
                    // stays the same.
                    mAngle += (float) Math.toDegrees(Math.atan2(y - mCenter.y, x - mCenter.x) - Math.atan2(mLastY - mCenter.y, mLastX - mCenter.x));
                    onChange(true);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onUp and performClick run on every release or cancel, also after a drag or a
                // scale.
                mMode = 0;
                onUp();
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private boolean near(float[] pt, float x, float y) {
        // pt has to be the unrotated touch point.
        return Math.hypot(pt[0] - x, pt[1] - y) <= mHandleRadius * 1.5f;
    }
}
