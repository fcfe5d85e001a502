/*
 * Draws a horizontal track with two draggable handle bitmaps, one filling from the left end and
 * one from the right end, and reports drags to an OnDoubleDragListener. Each handle's position is
 * stored as a fraction from 0 to 1: the left one measured from the track's left edge, the right
 * one from its right edge. Touch handling and the value setters cap the two fractions so their sum
 * stays at or below 1, which keeps the handles from crossing. onTouchEvent picks the handle under
 * the finger, updates its fraction and calls invalidate. onDraw turns both fractions into fill
 * rectangles, handle rectangles and, while a handle is held, a value bubble.
 */
package com.dalrivio.deluxe.multitrack.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.PaintUtils;

import app.util.helpers.GeneralHelpers;

import java.util.Locale;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class DoubleHeadedDragBar extends View {
    private static final int LINE_HEIGHT = 10;
    private final RectF mProgressRectF = new RectF();
    private final RectF mBgRect = new RectF();
    /**
     * Handle rectangles are rebuilt on every onDraw and reused by onTouchEvent as hit boxes, so a
     * press can only find a handle after at least one draw.
     */
    private final RectF mPointLeftRectF = new RectF();
    private final RectF mPointRightRectF = new RectF();
    private final RectF mPromptRectF = new RectF();
    private Context mContent;
    private Paint mBgPaint;
    private Paint mTextPaint;
    private Paint mProPaint;
    private Bitmap mPromptBitmap;
    private Bitmap mPointLeftBitmap;
    private Bitmap mPointRightBitmap;
    private OnDoubleDragListener mListener;
    //是否展示左右气泡
    private boolean mIsLeftShow = false;
    private boolean mIsRightShow = false;
    /**
     * Global switch for the bubbles; a bubble appears only when this and the per-handle flag set
     * on touch are both true.
     */
    private boolean mIsShowPrompt = true;
    /**
     * Fractions in 0..1, not values in the min–max range; mRightProgress counts from the right
     * end, so 0 puts the right handle at the track's right edge.
     */
    private float mLeftProgress = 0;
    private float mRightProgress = 0;
    //进度左右绘制的颜色
    private int mLeftProColor;
    private int mRightProColor;
    //进度条左右的背景色
    private int mBgColor;
    //进度条左右落点的宽高
    private int mPointW;
    private int mPointH;
    //进度条左右对称的那侧距离view左右的距离
    private int mProMargin;
    private int mDWidth;
    private int mDHeight;
    //进度文字的颜色
    private int mTextColor;
    private boolean mIsDrawLeft = true;
    private boolean mIsDrawRight = true;
    //进度条最大最小值
    private float mMinValue = 0;
    private float mMaxValue = 100;
    //裁剪范围拖动
    private int mPadding = 0;
    /**
     * Which handle the gesture drags: 0 none, 1 left, 2 right, 3 both were under the press, in
     * which case the first horizontal move away from mDownX decides.
     */
    private int mStatue = 0;
    private float mDownX = 0;

    public DoubleHeadedDragBar(Context context) {
        this(context, null);
    }

    public DoubleHeadedDragBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleHeadedDragBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Centers the bubble on progressEnd, the handle's x, and writes the handle's own stored
     * fraction inside it, converted through the same scaleAndAdd call the getters use and shown
     * with one decimal place.
     */
    private void drawProgress(Canvas canvas, float progressEnd, float progress) {
        // The bubble sits above the handle row and overlaps it by 15px. The handle row's top comes
        // from the track center, since both handles share the same centerY and height.
        float top = mBgRect.centerY() - mPointH / 2F - mDHeight + 15;
        mPromptRectF.set(progressEnd - mDWidth / 2F, top, progressEnd + mDWidth / 2F, top + mDHeight);
        canvas.drawBitmap(mPromptBitmap, null, mPromptRectF, null);
        mTextPaint.setTextSize(CoreUtils.dpToPixel(14F));
        float relProgress = GeneralHelpers.scaleAndAdd(mMaxValue, mMinValue, progress, mMinValue);
        String text = String.format(Locale.CHINA, "%.1f", relProgress);
        float x = progressEnd - PaintUtils.getWidth(mTextPaint, text) / 2F;
        float y = top + PaintUtils.getHeight(mTextPaint)[1] + (mDHeight - 6) / 2F;
        canvas.drawText(text, x, y, mTextPaint);
    }

    /**
     * Bubble and handle sizes are read from the decoded bitmaps; the hit-box size comes from the
     * left handle bitmap only, here and in setPoint.
     */
    private void init(@SuppressWarnings("hiding") Context mContent) {
        this.mContent = mContent;
        mPromptBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.apa);
        mPointLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ade);
        mPointRightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ade);
        mDWidth = mPromptBitmap.getWidth();
        mDHeight = mPromptBitmap.getHeight();
        mPointW = mPointLeftBitmap.getWidth();
        mPointH = mPointLeftBitmap.getHeight();
        //进度条与屏幕两边的间隔
        mProMargin = CoreUtils.dpToPixel(40F);
        mLeftProColor = getResources().getColor(R.color.a0e);
        mRightProColor = getResources().getColor(R.color.a0e);
        mTextColor = Color.WHITE;
        mBgColor = getResources().getColor(R.color.d7);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(CoreUtils.dpToPixel(14F));
        mProPaint = new Paint();
        mProPaint.setAntiAlias(true);
        mBgPaint = GeneralHelpers.paintWithStyle(mProPaint, Paint.Style.FILL);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(mBgColor);
    }

    public void addDoubleListener(OnDoubleDragListener mListener) {
        this.mListener = mListener;
    }

    /**
     * This converted value is what onLeft receives during a drag; getRightProgress does the same
     * for the right fraction and onRight.
     */
    public float getLeftProgress() {
        return GeneralHelpers.scaleAndAdd(mMaxValue, mMinValue, mLeftProgress, mMinValue);
    }

    public float getRightProgress() {
        return GeneralHelpers.scaleAndAdd(mMaxValue, mMinValue, mRightProgress, mMinValue);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        //绘制背景
        mBgPaint.setColor(mBgColor);
        // The track rectangle is built only while its width is still zero, as on the first draw;
        // after that it keeps its bounds, and onTouchEvent maps finger x against them.
        if (mBgRect.width() == 0) {
            GeneralHelpers.setRectFromFormula(
                    getHeight(),
                    2,
                    LINE_HEIGHT / 2,
                    mBgRect,
                    mProMargin,
                    (float) getHeight() / 2 - (LINE_HEIGHT / 2),
                    getWidth() - mProMargin
            );
        }
        canvas.drawRoundRect(mBgRect, 5, 5, mBgPaint);
        //处理左右位置超出范围的情况
        if (mIsDrawLeft) {
            // Each draw clamps the fraction into 0..1 and writes it back into the field.
            if (mLeftProgress < 0) {
                mLeftProgress = 0;
            } else if (mLeftProgress > 1) {
                mLeftProgress = 1;
            }
            mProPaint.setColor(mLeftProColor);
            // Span is getWidth() minus both margins: width 1000 and margin 100 give 800, so a
            // fraction of 0.25 puts leftEnd 200 px right of the track's left edge.
            float leftEnd = mBgRect.left + mLeftProgress * (getWidth() - mProMargin * 2);
            // The fill stops mPadding short of the handle center (padding comes from setPoint) and
            // is skipped when that leaves no width.
            mProgressRectF.set(
                    mBgRect.left,
                    mBgRect.top,
                    leftEnd - mPadding,
                    mBgRect.bottom
            );
            if (mProgressRectF.right > mProgressRectF.left) {
                canvas.drawRoundRect(mProgressRectF, 5, 5, mProPaint);
            }
            GeneralHelpers.setRectFromFormula(
                    mPointH,
                    2,
                    mBgRect.centerY(),
                    mPointLeftRectF,
                    leftEnd - (float) mPointW / 2,
                    mBgRect.centerY() - (float) mPointH / 2,
                    leftEnd + (float) mPointW / 2
            );
            canvas.drawBitmap(mPointLeftBitmap, null, mPointLeftRectF, mProPaint);
            // Shown only while the press that set mIsLeftShow lasts; ACTION_UP and ACTION_CANCEL
            // clear it.
            if (mIsShowPrompt && mIsLeftShow) {
                drawProgress(canvas, leftEnd, mLeftProgress);
            }
        }
        if (mIsDrawRight) {
            if (mRightProgress < 0) {
                mRightProgress = 0;
            } else if (mRightProgress > 1) {
                mRightProgress = 1;
            }
            mProPaint.setColor(mRightProColor);
            // With the same 800 px span, a right fraction of 0.25 gives rightEnd 600 px right of
            // the track's left edge, that is 200 px in from its right end.
            float rightEnd = mBgRect.left + (1 - mRightProgress) * (getWidth() - mProMargin * 2);
            mProgressRectF.set(
                    rightEnd + 20,
                    mBgRect.top,
                    mBgRect.right,
                    mBgRect.bottom
            );
            if (mProgressRectF.right > mProgressRectF.left) {
                canvas.drawRoundRect(mProgressRectF, 5, 5, mProPaint);
            }
            GeneralHelpers.setRectFromFormula(
                    mPointH,
                    2,
                    mBgRect.centerY(),
                    mPointRightRectF,
                    rightEnd - (float) mPointW / 2,
                    mBgRect.centerY() - (float) mPointH / 2,
                    rightEnd + (float) mPointW / 2
            );
            canvas.drawBitmap(mPointRightBitmap, null, mPointRightRectF, mProPaint);
            if (mIsShowPrompt && mIsRightShow) {
                drawProgress(canvas, rightEnd, mRightProgress);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A multi-pointer event or a missing listener returns false, so the bar cannot be dragged
        // without a listener; false on ACTION_DOWN also means the rest of that gesture is not
        // delivered here.
        if (event.getPointerCount() > 1 || mListener == null)
            return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mStatue = 0;
                mDownX = event.getX();
                float mDownY = event.getY();
                // Left is tested first; if the press is also inside the right box the state
                // becomes 3, and only the left bubble is flagged until a move picks a side.
                if (mIsDrawLeft && mPointLeftRectF.contains(mDownX, mDownY)) {
                    mStatue = 1;
                    mIsLeftShow = true;
                    mListener.onDown();
                    if (mIsDrawRight && mPointRightRectF.contains(mDownX, mDownY)) {
                        mStatue = 3;
                    }
                } else if (mIsDrawRight && mPointRightRectF.contains(mDownX, mDownY)) {
                    mStatue = 2;
                    mIsRightShow = true;
                    mListener.onDown();
                } else {
                    // A press outside both handles returns before invalidate, so the view gives up
                    // the gesture.
                    return false;
                }
            }
            break;
            // Lifting or cancelling hides both bubbles; mStatue is kept and reset on the next
            // ACTION_DOWN.
            case MotionEvent.ACTION_UP:
                mIsLeftShow = false;
                mIsRightShow = false;
                mListener.onUp();
                break;
            case MotionEvent.ACTION_CANCEL: {
                mIsLeftShow = false;
                mIsRightShow = false;
                mListener.onUp();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (mStatue == 0) {
                    break;
                }
                // Overlapping handles: moving right takes the right handle, moving left the left
                // one; an x equal to mDownX leaves state 3, and no fraction changes on that event.
                if (mStatue == 3) {
                    if (event.getX() > mDownX) {
                        mStatue = 2;
                    } else if (event.getX() < mDownX) {
                        mStatue = 1;
                    }
                    if (mStatue == 2) {
                        mIsRightShow = true;
                    } else if (mStatue == 1) {
                        mIsLeftShow = true;
                    }
                }
                // Finger x as a fraction of the track, clamped to 0..1; a touch three quarters of
                // the way along gives 0.75.
                float progress = (event.getX() - mBgRect.left) / mBgRect.width();
                if (progress < 0) {
                    progress = 0;
                } else if (progress > 1) {
                    progress = 1;
                }
                if (mStatue == 1) {
                    mLeftProgress = progress;
                    // Cap against the other handle: with mRightProgress 0.4, a drag to 0.7 is held
                    // at 0.6.
                    if (mLeftProgress + mRightProgress > 1) {
                        mLeftProgress = 1 - mRightProgress;
                    }
                    mListener.onLeft(getLeftProgress());
                } else if (mStatue == 2) {
                    // Stored as the distance from the right end, so the 0.75 touch becomes 0.25,
                    // then capped against the left fraction.
                    mRightProgress = 1 - progress;
                    if (mRightProgress + mLeftProgress > 1) {
                        mRightProgress = 1 - mLeftProgress;
                    }
                    mListener.onRight(getRightProgress());
                }
            }
            break;
        }
        invalidate();
        return true;
    }

    /**
     * Takes effect on the next draw, because onDraw sets mBgPaint's color from this field each
     * time; the color setters below do not call invalidate either.
     */
    public void setBgColor(int color) {
        mBgColor = color;
    }

    /**
     * Null or recycled bitmaps are ignored; otherwise the bubble size is re-read so drawProgress
     * uses the new bitmap's dimensions.
     */
    public void setDrawable(Bitmap mPromptBitmapId) {
        if (mPromptBitmapId == null || mPromptBitmapId.isRecycled()) {
            return;
        }
        mPromptBitmap = mPromptBitmapId;
        mDWidth = mPromptBitmap.getWidth();
        mDHeight = mPromptBitmap.getHeight();
        invalidate();
    }

    /**
     * Toggling a side also resets its fraction to 0, putting that handle back at its own end.
     */
    public void setIsDrawLeft(boolean isDraw) {
        this.mIsDrawLeft = isDraw;
        mLeftProgress = 0;
        invalidate();
    }

    public void setIsDrawRight(boolean isDraw) {
        this.mIsDrawRight = isDraw;
        mRightProgress = 0;
        invalidate();
    }

    public void setIsShowPrompt(boolean isShowPrompt) {
        this.mIsShowPrompt = isShowPrompt;
        invalidate();
    }

    public void setLeftProColor(int leftColor) {
        mLeftProColor = leftColor;
    }

    /**
     * Turns a value into a fraction: with min 0, max 100 and 30, the result is 0.3. Values below
     * min become 0, the sum cap holds it against the right handle, and the left side is switched
     * on.
     */
    public void setLeftProgress(float progress) {
        mLeftProgress = (progress - mMinValue) / (mMaxValue - mMinValue);
        if (mLeftProgress < 0) {
            mLeftProgress = 0;
        }
        if (mLeftProgress + mRightProgress > 1) {
            mLeftProgress = 1 - mRightProgress;
        }
        mIsDrawLeft = true;
        invalidate();
    }

    /**
     * Changes only the conversion used by getters and setters; stored fractions and the handles on
     * screen stay where they are.
     */
    public void setMaxValue(float max) {
        mMaxValue = max;
    }

    public void setMinValue(float min) {
        mMinValue = min;
    }

    /**
     * Both bitmaps must be usable or nothing changes; padding is the gap cut from the left fill in
     * onDraw.
     */
    public void setPoint(Bitmap leftPoint, Bitmap rightPoint, int padding) {
        if (leftPoint == null || leftPoint.isRecycled() || rightPoint == null || rightPoint.isRecycled()) {
            return;
        }
        mPointLeftBitmap = leftPoint;
        mPointRightBitmap = rightPoint;
        mPointW = mPointLeftBitmap.getWidth();
        mPointH = mPointLeftBitmap.getHeight();
        mPadding = padding;
        invalidate();
    }

    public void setRightProColor(int rightColor) {
        mRightProColor = rightColor;
    }

    /**
     * Same conversion as on the left, but the fraction counts from the right end: 30 out of 0..100
     * places the right handle 30% of the span in from the right edge.
     */
    public void setRightProgress(float progress) {
        mRightProgress = (progress - mMinValue) / (mMaxValue - mMinValue);
        if (mRightProgress < 0) {
            mRightProgress = 0;
        }
        if (mRightProgress + mLeftProgress > 1) {
            mRightProgress = 1 - mLeftProgress;
        }
        mIsDrawRight = true;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        mTextPaint.setColor(color);
    }

    /**
     * onDown fires on a handle press, onLeft or onRight with the converted value on each move, and
     * onUp on lift or cancel.
     */
    public interface OnDoubleDragListener {
        void onLeft(float progress);

        void onRight(float progress);

        void onDown();

        void onUp();
    }
}
