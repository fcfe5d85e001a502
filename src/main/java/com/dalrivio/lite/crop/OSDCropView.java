package com.dalrivio.lite.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalrivio.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame of the area being edited over the player: dragged inside it to move, by its
 * bottom-right corner to resize. Its corner marks: 0 delete (top left), 1 edit the area's kind
 * (top right), 2 bottom left, 3 resize (bottom right). A tap beside the frame asks the page for
 * the area under it.
 */
public class OSDCropView extends View {

    public interface ITouchListener {
        void onTouchDown();

        void onMove();

        void onTouchUp();
    }

    public interface EdgeListener {
        /**
         * The edit mark was tapped.
         */
        void onEdge();

        /**
         * The delete mark was tapped.
         */
        void onDelete();
    }

    public interface isOSDListener {
        /**
         * A tap beside the frame, in this view's px.
         */
        void onisOSD(float x, float y);

        /**
         * After onisOSD: the page may end the editing.
         */
        void onCancelEdit(float x, float y);
    }

    /**
     * Modes 0 to 3 are the mark indexes returned by hit. MOVE and OUTSIDE lie past them, so marks
     * and modes share one int and must not overlap.
     */
    private static final int NONE = -1;
    private static final int MOVE = 4;
    private static final int OUTSIDE = 5;

    /**
     * The corner marks; the page dims or restores them (setAlpha).
     */
    public final List<Drawable> mCropIndicators = new ArrayList<>();
    private final RectF mCrop = new RectF();
    private final RectF mBounds = new RectF();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadowPaint = new Paint();
    private final int mIndicatorSize;
    private boolean mEnableDrawSelectionFrame = true;
    private int mOverlayShadowColor = 0x80000000;
    private ITouchListener mTouchListener;
    private EdgeListener mEdgeListener;
    private isOSDListener mOSDListener;
    private int mTouchMode = NONE;
    private boolean mMoved = false;
    private float mLastX;
    private float mLastY;

    public OSDCropView(Context context) {
        super(context);
        // Marks are 24 dp square: 72 px at density 3.
        mIndicatorSize = Math.round(24 * getResources().getDisplayMetrics().density);
        int[] res = {R.drawable.veliteuisdk_ic_watermark_delete, R.drawable.veliteuisdk_video_crop_top_right,
                R.drawable.veliteuisdk_video_crop_bottom_left, R.drawable.veliteuisdk_video_crop_bottom_right};
        for (int id : res) {
            // mutate gives each mark its own state, so setAlpha on one does not change other
            // drawables from the same resource.
            Drawable drawable = ContextCompat.getDrawable(context, id).mutate();
            mCropIndicators.add(drawable);
        }
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOverlayShadowColor(int color) {
        mOverlayShadowColor = color;
        invalidate();
    }

    public void setEnableDrawSelectionFrame(boolean enable) {
        mEnableDrawSelectionFrame = enable;
        invalidate();
    }

    public void setTouchListener(ITouchListener listener) {
        mTouchListener = listener;
    }

    public void setEdgeListener(EdgeListener listener) {
        mEdgeListener = listener;
    }

    public void setisOSDListener(isOSDListener listener) {
        mOSDListener = listener;
    }

    /**
     * @param crop   the area, px of this view
     * @param bounds where the area may go (the preview), px
     * @param angle  the preview's turn; the areas are kept upright
     */
    public void initialize(RectF crop, RectF bounds, int angle) {
        mBounds.set(bounds);
        mCrop.set(crop);
        // Clips the area to the bounds. If they do not overlap, mCrop keeps the given area
        // unchanged.
        mCrop.intersect(mBounds);
        invalidate();
    }

    /**
     * The area as fractions of the bounds (0..1); empty before initialize.
     */
    public RectF getCropF() {
        // Guards against dividing by a zero width or height.
        if (mBounds.width() <= 0 || mBounds.height() <= 0) {
            return new RectF();
        }
        // Bounds 100..500 wide with the area's left at 200 give a left of 0.25.
        return new RectF((mCrop.left - mBounds.left) / mBounds.width(), (mCrop.top - mBounds.top) / mBounds.height(),
                (mCrop.right - mBounds.left) / mBounds.width(), (mCrop.bottom - mBounds.top) / mBounds.height());
    }

    private float[] corner(int index) {
        switch (index) {
            case 0:
                return new float[]{mCrop.left, mCrop.top};
            case 1:
                return new float[]{mCrop.right, mCrop.top};
            case 2:
                return new float[]{mCrop.left, mCrop.bottom};
            default:
                return new float[]{mCrop.right, mCrop.bottom};
        }
    }

    private Rect indicatorRect(int index) {
        float[] c = corner(index);
        int half = mIndicatorSize / 2;
        // The mark is centred on its corner, half a mark to each side, with the corner cut to
        // whole px.
        return new Rect((int) c[0] - half, (int) c[1] - half, (int) c[0] + half, (int) c[1] + half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty area draws nothing at all: no shade, no frame and no marks.
        if (mCrop.isEmpty()) {
            return;
        }
        if (mOverlayShadowColor != 0) {
            Path path = new Path();
            // Even-odd filling shades the bounds minus the area, so the area itself stays clear.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(mBounds, Path.Direction.CW);
            path.addRect(mCrop, Path.Direction.CW);
            mShadowPaint.setColor(mOverlayShadowColor);
            canvas.drawPath(path, mShadowPaint);
        }
        canvas.drawRect(mCrop, mFramePaint);
        if (mEnableDrawSelectionFrame) {
            // Two lines each way split the area into thirds.
            float w = mCrop.width() / 3;
            float h = mCrop.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(mCrop.left + w * i, mCrop.top, mCrop.left + w * i, mCrop.bottom, mFramePaint);
                canvas.drawLine(mCrop.left, mCrop.top + h * i, mCrop.right, mCrop.top + h * i, mFramePaint);
            }
        }
        for (int i = 0; i < mCropIndicators.size(); i++) {
            Drawable drawable = mCropIndicators.get(i);
            drawable.setBounds(indicatorRect(i));
            drawable.draw(canvas);
        }
    }

    private int hit(float x, float y) {
        for (int i = 0; i < mCropIndicators.size(); i++) {
            // Mark 2 is drawn but never hit, so a touch on it counts as inside or beside the
            // frame. Marks are tested before the area, and where marks overlap the lower index
            // wins.
            if (i != 2 && indicatorRect(i).contains((int) x, (int) y)) {
                return i;
            }
        }
        return mCrop.contains(x, y) ? MOVE : OUTSIDE;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchMode = hit(x, y);
                mMoved = false;
                mLastX = x;
                mLastY = y;
                if (mTouchListener != null) {
                    mTouchListener.onTouchDown();
                }
                // A touch beside the frame reports both calls at once, on the down, before any up.
                if (mTouchMode == OUTSIDE && mOSDListener != null) {
                    mOSDListener.onisOSD(x, y);
                    mOSDListener.onCancelEdit(x, y);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only a drag inside the frame or on mark 3 changes the area. Touches on marks 0
                // and 1, or beside the frame, wait for the up.
                if (mTouchMode == MOVE || mTouchMode == 3) {
                    // Each step is measured from the last event and clamped on its own.
                    float dx = x - mLastX;
                    float dy = y - mLastY;
                    mLastX = x;
                    mLastY = y;
                    if (mTouchMode == MOVE) {
                        moveBy(dx, dy);
                    } else {
                        resizeBy(dx, dy);
                    }
                    mMoved = true;
                    invalidate();
                    if (mTouchListener != null) {
                        mTouchListener.onMove();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A drag ends with onTouchUp and no tap action. A tap acts only if it lifts still
                // over the mark where it went down.
                if (mMoved) {
                    if (mTouchListener != null) {
                        mTouchListener.onTouchUp();
                    }
                } else if (mTouchMode == 0 && indicatorRect(0).contains((int) x, (int) y)) {
                    if (mEdgeListener != null) {
                        mEdgeListener.onDelete();
                    }
                } else if (mTouchMode == 1 && indicatorRect(1).contains((int) x, (int) y)) {
                    // The edit mark is dimmed to half; the page restores it through
                    // mCropIndicators.
                    mCropIndicators.get(1).setAlpha(128);
                    invalidate();
                    if (mEdgeListener != null) {
                        mEdgeListener.onEdge();
                    }
                } else if (mTouchMode == MOVE && mOSDListener != null) {
                    mOSDListener.onisOSD(x, y);
                }
                mTouchMode = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends without onTouchUp.
                mTouchMode = NONE;
                return true;
            default:
                return true;
        }
    }

    private void moveBy(float dx, float dy) {
        // Keeps the area inside the bounds. With the area's left at 10, bounds left at 0 and dx of
        // -30, the move is cut to -10.
        dx = Math.max(mBounds.left - mCrop.left, Math.min(mBounds.right - mCrop.right, dx));
        dy = Math.max(mBounds.top - mCrop.top, Math.min(mBounds.bottom - mCrop.bottom, dy));
        mCrop.offset(dx, dy);
    }

    private void resizeBy(float dx, float dy) {
        // The top-left corner stays fixed. The minimum of two marks is applied last, so it wins
        // over the bounds when less room is left.
        mCrop.right = Math.max(mCrop.left + mIndicatorSize * 2, Math.min(mBounds.right, mCrop.right + dx));
        mCrop.bottom = Math.max(mCrop.top + mIndicatorSize * 2, Math.min(mBounds.bottom, mCrop.bottom + dy));
    }
}
