package com.dalrivio.deluxe.multitrack.ui.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame over the clip preview. The crop is kept in media pixels; the view maps the
 * media onto itself. Dragging inside moves the frame, dragging near a corner resizes it, keeping
 * the aspect when one is set (height per unit width).
 */
public class CropView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mMedia = new RectF();
    private final RectF mCrop = new RectF();
    private float mAspect = 0;
    private boolean mCanMove = true;
    private boolean mBorder = true;
    private String mAspectText;
    private Bitmap mStateBmp;
    private ICropListener mListener;
    private int mCorner = -1;
    private float mLastX, mLastY, mDownX, mDownY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke of 2 dp and text of 14 sp, converted to pixels.
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIcropListener(ICropListener listener) {
        mListener = listener;
    }

    /**
     * @param crop  the crop in media pixels
     * @param media the media bounds
     */
    public void initialize(RectF crop, RectF media, int angle) {
        // Both rectangles are stored as given; the crop is not clamped into the media here.
        mMedia.set(media);
        mCrop.set(crop);
        invalidate();
    }

    public RectF getCrop() {
        // Returns a copy, so callers cannot move the frame through it.
        return new RectF(mCrop);
    }

    /**
     * @return the crop as fractions of the media
     */
    public RectF getCropF() {
        // Empty media would divide by zero below, so it yields an empty rect.
        if (mMedia.isEmpty()) {
            return new RectF();
        }
        // Each edge becomes a fraction of the media size. Example: media 0..1920, crop left 480
        // gives 0.25.
        return new RectF((mCrop.left - mMedia.left) / mMedia.width(), (mCrop.top - mMedia.top) / mMedia.height(),
                (mCrop.right - mMedia.left) / mMedia.width(), (mCrop.bottom - mMedia.top) / mMedia.height());
    }

    public void applyAspectText(String text) {
        mAspectText = text;
        invalidate();
    }

    /**
     * The largest centred crop of that shape (y units high per x units wide).
     */
    public void applyAspect(float x, float y) {
        // Aspect is height per unit width; 16:9 gives 0.5625. The full media width is tried first,
        // and the height is used when that shape would be too tall. Example: with 1920x1080 media,
        // 1:1 gives a height of 1920, which is too tall, so the crop becomes 1080x1080.
        mAspect = y / x;
        float width = mMedia.width();
        float height = width * mAspect;
        if (height > mMedia.height()) {
            height = mMedia.height();
            width = height / mAspect;
        }
        mCrop.set(mMedia.centerX() - width / 2, mMedia.centerY() - height / 2, mMedia.centerX() + width / 2, mMedia.centerY() + height / 2);
        invalidate();
    }

    public void applySquareAspect() {
        applyAspect(1, 1);
    }

    public void applyFreeAspect() {
        // Keeps the current frame and only stops resizing from holding a shape.
        mAspect = 0;
        invalidate();
    }

    public void setCanMove(boolean canMove) {
        mCanMove = canMove;
    }

    public void setUnAbleBorder() {
        mBorder = false;
        invalidate();
    }

    public void setStatebmp(Bitmap bitmap) {
        mStateBmp = bitmap;
        invalidate();
    }

    private float scale() {
        // Fit-inside scale from media to view. Example: a 1080x1080 view with 1920x1080 media
        // gives 0.5625. Empty media gives 1.
        return mMedia.isEmpty() ? 1 : Math.min(getWidth() / mMedia.width(), getHeight() / mMedia.height());
    }

    private RectF toView(RectF rect) {
        float s = scale();
        // Centres the scaled media in the view. Example: 1920x1080 at 0.5625 fills the width (dx
        // 0) and is 607.5 px high, so dy is 236.25.
        float dx = (getWidth() - mMedia.width() * s) / 2, dy = (getHeight() - mMedia.height() * s) / 2;
        return new RectF(dx + (rect.left - mMedia.left) * s, dy + (rect.top - mMedia.top) * s,
                dx + (rect.right - mMedia.left) * s, dy + (rect.bottom - mMedia.top) * s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until initialize() supplies non-empty media.
        if (mMedia.isEmpty()) {
            return;
        }
        RectF crop = toView(mCrop);
        mPaint.setStyle(Paint.Style.FILL);
        // Four rectangles that do not overlap darken everything outside the crop, so no area is
        // shaded twice.
        mPaint.setColor(0x99000000);
        canvas.drawRect(0, 0, getWidth(), crop.top, mPaint);
        canvas.drawRect(0, crop.bottom, getWidth(), getHeight(), mPaint);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, mPaint);
        canvas.drawRect(crop.right, crop.top, getWidth(), crop.bottom, mPaint);
        if (mBorder) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(crop, mPaint);
        }
        if (mAspectText != null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            canvas.drawText(mAspectText, crop.left + 8, crop.top + mPaint.getTextSize() + 8, mPaint);
        }
        // A recycled bitmap is skipped, since drawing it would throw.
        if (mStateBmp != null && !mStateBmp.isRecycled()) {
            canvas.drawBitmap(mStateBmp, crop.centerX() - mStateBmp.getWidth() / 2f, crop.centerY() - mStateBmp.getHeight() / 2f, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here also refuses the rest of the gesture, so touches go to views below.
        if (mMedia.isEmpty() || !mCanMove) {
            return false;
        }
        float s = scale();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                RectF crop = toView(mCrop);
                // Corner order is 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. resize()
                // depends on this order.
                float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top}, {crop.right, crop.bottom}, {crop.left, crop.bottom}};
                mCorner = -1;
                for (int i = 0; i < 4; i++) {
                    // Distance is in view pixels, not dp. When several corners are within reach on
                    // a small frame, the last one in the list wins.
                    if (Math.hypot(corners[i][0] - mDownX, corners[i][1] - mDownY) < 40) {
                        mCorner = i;
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // Finger movement in view pixels divided by the scale gives media pixels. Example:
                // 56 px at scale 0.5625 is about 100 media px.
                float dx = (event.getX() - mLastX) / s, dy = (event.getY() - mLastY) / s;
                if (mCorner < 0) {
                    // The move is clamped so the frame stops at the media edge instead of
                    // shrinking.
                    dx = Math.max(mMedia.left - mCrop.left, Math.min(mMedia.right - mCrop.right, dx));
                    dy = Math.max(mMedia.top - mCrop.top, Math.min(mMedia.bottom - mCrop.bottom, dy));
                    mCrop.offset(dx, dy);
                } else {
                    resize(dx, dy);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                if (mListener != null) {
                    mListener.onMove();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                // Less than 10 px between down and up counts as a tap and toggles playback.
                if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) < 10 && mListener != null) {
                    mListener.onPlayState();
                }
                performClick();
                return true;
            default:
                return true;
        }
    }

    private void resize(float dx, float dy) {
        RectF r = new RectF(mCrop);
        // Corners 0 and 3 move the left edge, corners 1 and 2 the right; likewise for top and
        // bottom below.
        if (mCorner == 0 || mCorner == 3) r.left += dx; else r.right += dx;
        if (mCorner == 0 || mCorner == 1) r.top += dy; else r.bottom += dy;
        // With a fixed aspect, the height follows the new width and vertical drag is ignored. The
        // edge opposite the dragged corner stays put.
        if (mAspect > 0) {
            float height = r.width() * mAspect;
            if (mCorner == 0 || mCorner == 1) r.top = r.bottom - height; else r.bottom = r.top + height;
        }
        // The whole step is dropped if the crop would be 20 media px or smaller, or would leave
        // the media. The frame then stays still until the finger returns to a valid spot.
        if (r.width() > 20 && r.height() > 20 && mMedia.contains(r)) {
            mCrop.set(r);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface ICropListener {
        void onMove();

        void onPlayState();
    }
}
