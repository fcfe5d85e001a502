/*
 * Draws a yellow outline rectangle that the user drags with one finger and scales and rotates with
 * two, reporting each new rectangle and angle to an OnDragListener. The rectangle is kept
 * unrotated in mShowRect; at draw time it is rotated by mAngle about its own center and then
 * shifted by mTranX/mTranY. Each gesture works from a snapshot taken when it starts (mTemp,
 * mStartLen, mStartAngle, mTempAngle), so moves are applied as offsets from that snapshot rather
 * than added up step by step. During a pinch the angle snaps to a multiple of 90 degrees when near
 * one, and mCorrectAngle holds that snap until a Handler message clears it 500 ms later or the
 * fingers move far enough. Touches are ignored until setListener is called.
 */
package com.dalrivio.publik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalrivio.publik.utils.Utils;

/**
 * 拖拽和旋转
 */
public class EditDragMediaView extends View {
    /**
     * Rectangle in view coordinates before rotation and translation; onDraw draws nothing while
     * its width is zero or less.
     */
    private RectF mShowRect;
    private Context mContext;
    /**
     * Finger offset from mDownPoint during a one-finger drag.
     */
    private float mMoveY, mMoveX;
    private Paint mPaint;
    private Matrix mMatrix;
    /**
     * Offset applied after rotation in onDraw and added by getCenter; setTranX changes it without
     * redrawing.
     */
    private float mTranX = 0, mTranY = 0;
    private float mAngle = 0;   //相对正向旋转角度
    /**
     * Position of the single-finger down event, and also a marker: a snap sets it to (-1000,
     * -1000) so the next two-finger move takes a fresh baseline.
     */
    private PointF mDownPoint = new PointF();
    /**
     * Snapshot of mShowRect at gesture start; drag offsets and pinch scale are applied to this
     * copy, never to the current rect.
     */
    private RectF mTemp = new RectF();
    private OnDragListener mListener;

    /**
     * True while a 90-degree snap is held; scale and free rotation updates are skipped until it
     * clears.
     */
    private boolean mCorrectAngle = false;  //角度是否处于临界值
    private static final int MSG_ANGLE = 22;
    /**
     * Finger distance at the baseline; the pinch scale is current distance divided by this.
     */
    private double mStartLen;
    private int mStartAngle = 0;  //按下时的旋转角度基准
    /**
     * Set when a second finger lands, so the remaining finger's move and up events after a pinch
     * are not treated as a drag; a new ACTION_DOWN clears it.
     */
    private boolean mTwoPoint = false;  //是否双指按下
    /**
     * mAngle at the baseline; the new angle is this plus how far the finger line has turned since
     * mStartAngle.
     */
    private float mTempAngle = 0;

    public EditDragMediaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditDragMediaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Returns the angle in whole degrees (-180 to 180) of the line from pointer 0 to pointer 1,
     * after truncating coordinates to ints; pointer 1 straight below pointer 0 gives 90. The event
     * must carry two pointers.
     */
    private int getDeg(MotionEvent motionEvent) {
        Point point1 = new Point((int) motionEvent.getX(0), (int) motionEvent.getY(0));
        Point point2 = new Point((int) motionEvent.getX(1), (int) motionEvent.getY(1));
        double radian = Math.atan2(point2.y - point1.y, point2.x - point1.x);
        int deg = (int) (radian * 180 / Math.PI);
        return deg;
    }

    // 获取两点之间的距离
    private double getDistance(MotionEvent event) {
        // Coordinates are truncated to ints before measuring, so the distance follows whole-pixel
        // positions; the event must carry two pointers.
        int x = (int) event.getX(0);
        int disX = Math.abs(x - (int) event.getX(1));
        int y = (int) event.getY(0);
        int disY = Math.abs(y - (int) event.getY(1));
        double distance = Math.sqrt(disY * disY + disX * disX);
        return distance;
    }

    private void init(Context context) {
        mContext = context;
        mShowRect = new RectF();
        mMatrix = new Matrix();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3F);
        mPaint.setColor(Color.YELLOW);
    }

    public RectF getShowRect() {
        return mShowRect;
    }

    /**
     * 获取旋转角度
     */
    public float getAngle() {
        return mAngle;
    }

    public PointF getCenter() {
        return new PointF(mShowRect.centerX() + mTranX, mShowRect.centerY() + mTranY);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowRect.width() <= 0) {
            return;
        }
        // Rotating about the untranslated center first and translating second makes the rect spin
        // in place and then move as a whole.
        mMatrix.reset();
        mMatrix.postRotate(mAngle, mShowRect.centerX(), mShowRect.centerY());
        mMatrix.postTranslate(mTranX, mTranY);
        canvas.save();
        canvas.setMatrix(mMatrix);
        canvas.drawRect(mShowRect, mPaint);
        canvas.restore();
    }

    private final float MAX_SCALE = 3;
    private final float MIN_SCALE = 0.05f;

    /**
     * Latest pinch ratio; it is kept while a snap is held so the snapped rect reuses the last
     * scale.
     */
    private float mScale = 1;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener no touch is consumed, since clamping and reporting both depend on it.
        if (mListener == null)
            return false;
        float minHeight, maxHeight;
        int fingerCount = event.getPointerCount();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mListener.onDown();
        }

        // Only events with exactly two pointers take this path; with three or more the method
        // returns false.
        if (fingerCount == 2) {
            int dis;
            switch (action & MotionEvent.ACTION_MASK) {
                // Second finger down: cancel any held snap and record the baseline distance,
                // finger angle, rect and angle.
                case MotionEvent.ACTION_POINTER_DOWN:
                    mCorrectAngle = false;
                    mTwoPoint = true;
                    mTempAngle = mAngle;
                    mTemp.set(mShowRect);
                    mStartLen = getDistance(event);
                    mStartAngle = getDeg(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //如果在设置粘附，取消
                    mCorrectAngle = false;
                    mHandler.removeMessages(MSG_ANGLE);
                    mListener.onTouchUp();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    double distance = getDistance(event);
                    // After a snap the baseline is re-taken from the snapped angle and rect, so
                    // further scaling and turning are measured from the snapped state.
                    if (mDownPoint.x == -1000 && mDownPoint.y == -1000) {
                        mStartLen = distance;
                        mStartAngle = getDeg(event);
                        mTempAngle = mAngle;
                        mTemp.set(mShowRect);
                        mDownPoint.set(0, 0);
                    }

                    //缩放
                    float level = (float) (distance / mStartLen);
                    // While a snap is held, pinching beyond 70%..130% of the baseline releases it
                    // early; otherwise mScale keeps its previous value.
                    if (mCorrectAngle) {//正在设置粘附
                        if (level < 0.7 || level > 1.3) {
                            mHandler.removeMessages(MSG_ANGLE);
                            mCorrectAngle = false;
                        }
                    }
                    if (!mCorrectAngle) {
                        mScale = level;
                    }

                    //旋转：和初始角度的偏移量
                    int disAngle = (int) (mTempAngle + getDeg(event) - mStartAngle);
                    if (mCorrectAngle) {//正在设置粘附
                        // Turning the fingers more than 10 degrees from the baseline releases a
                        // held snap.
                        if (Math.abs(getDeg(event) - mStartAngle) > 10) {
                            mHandler.removeMessages(MSG_ANGLE);
                            mCorrectAngle = false;
                        }
                    }

                    //判断旋转角度是否为90度倍数
                    if (!mCorrectAngle && Math.abs(mAngle % 90) >= 5 && Math.abs(mAngle % 90) <= 85) {
                        // Java's % keeps the sign of disAngle, so dis runs from -89 to 89.
                        dis = disAngle % 90;
                        if (Math.abs(dis) < 5 || Math.abs(dis) > 85) {//角度偏移不足5°，旋转到水平，垂直角度
                            int res;
                            // Rounds to the nearest multiple of 90 using truncating division: 93
                            // gives 90, 178 gives 180, -93 gives -90 and -178 gives -180.
                            if (disAngle > 0) {
                                if (dis < 5) {
                                    res = disAngle / 90;
                                    disAngle = 90 * res;
                                } else if (dis > 85) {
                                    disAngle = disAngle / 90 * 90 + 90;
                                }
                            } else {
                                if (dis > -5) {
                                    res = disAngle / 90;
                                    disAngle = 90 * res;
                                } else if (dis < -85) {
                                    disAngle = disAngle / 90 * 90 - 90;
                                }
                            }
                            // On a snap: vibrate, hold the snap for 500 ms, mark the baseline for
                            // reset, then apply the angle and current scale and report them.
                            Utils.onVibrator(mContext);
                            mCorrectAngle = true;
                            mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                            mDownPoint.set(-1000, -1000);
                            mAngle = disAngle;
                            mMatrix.reset();
                            // Scaling mTemp about its own center keeps the center fixed: a 100x50
                            // rect at scale 2 becomes 200x100 around the same point.
                            mMatrix.postScale(mScale, mScale, mTemp.centerX(), mTemp.centerY());
                            mMatrix.mapRect(mShowRect, mTemp);
                            mListener.onRectChange(mShowRect, mAngle);
                        }
                    }
                    if (!mCorrectAngle) {
                        mAngle = disAngle;
                        mMatrix.reset();
                        mMatrix.postScale(mScale, mScale, mTemp.centerX(), mTemp.centerY());
                        mMatrix.mapRect(mShowRect, mTemp);
                        //是否达到临界值
                        float ratio = mShowRect.width() / mShowRect.height();
                        if (mShowRect.width() < 0.05f * mListener.getWidth()) {
                            minHeight = 0.05f * mListener.getHeight();
                            float centerX = mShowRect.centerX();
                            float centerY = mShowRect.centerY();
                            mShowRect.set(centerX - minHeight / 2, centerY - minHeight / ratio / 2,
                                    centerX + minHeight / 2, centerY + minHeight / ratio / 2);
                        } else if (mShowRect.height() < 0.05f * mListener.getHeight()) {
                            minHeight = 0.05f * mListener.getHeight();
                            float centerX = mShowRect.centerX();
                            float centerY = mShowRect.centerY();
                            mShowRect.set(centerX - ratio * minHeight / 2, centerY - minHeight / 2,
                                    centerX + ratio * minHeight / 2, centerY + minHeight / 2);
                        } else if (mShowRect.width() > 3f * mListener.getWidth()) {
                            maxHeight = 3f * mListener.getHeight();
                            float centerX = mShowRect.centerX();
                            float centerY = mShowRect.centerY();
                            mShowRect.set(centerX - maxHeight / 2, centerY - maxHeight / ratio / 2,
                                    centerX + maxHeight / 2, centerY + maxHeight / ratio / 2);
                        } else if (mShowRect.height() > 3f * mListener.getHeight()) {
                            maxHeight = 3f * mListener.getHeight();
                            float centerX = mShowRect.centerX();
                            float centerY = mShowRect.centerY();
                            mShowRect.set(centerX - ratio * maxHeight / 2, centerY - maxHeight / 2,
                                    centerX + ratio * maxHeight / 2, centerY + maxHeight / 2);
                        }
                        // The rect is reported after any clamping.
                        mListener.onRectChange(mShowRect, mAngle);
                    }
                    break;
                default:
                    break;
            }
            // Any two-finger event other than the lift cases is consumed and redrawn.
            invalidate();
            return true;
        } else if (fingerCount == 1) {
            // The unmasked action still matches here because with one pointer the pointer-index
            // bits are zero.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Record the down point and snapshot the rect so each move is an offset from
                    // here.
                    mDownPoint.set(event.getX(), event.getY());
                    mMoveX = 0;
                    mMoveY = 0;
                    mTemp.set(mShowRect);
                    mTwoPoint = false;
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mTwoPoint) {
                        return false;
                    }
                    // Down at (100,100) and now at (130,90) shifts the snapshot by (30,-10).
                    mMoveX = event.getX() - mDownPoint.x;
                    mMoveY = event.getY() - mDownPoint.y;
                    mShowRect.set(mTemp.left + mMoveX, mTemp.top + mMoveY,
                            mTemp.right + mMoveX, mTemp.bottom + mMoveY);
                    // The rect is updated either way; the listener's return value only decides
                    // whether to redraw.
                    if (mListener.onRectChange(mShowRect, mAngle)) {
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // After a pinch, onTouchUp already fired when the second finger lifted, so the
                    // last finger's up is skipped.
                    if (mTwoPoint) {
                        return false;
                    }
                    mMoveX = 0;
                    mMoveY = 0;
                    mListener.onTouchUp();
                    invalidate();
                    break;
                default:
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on the Looper of the thread that builds the view; its only job is to end a held snap
     * when the 500 ms delay passes.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ANGLE:
                    mCorrectAngle = false;
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 不用后调用
     */
    public void recycler() {
        // Drops any pending snap-release message so none is delivered after the view is discarded.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void reset() {
        // A zero-width rect makes onDraw skip drawing.
        mShowRect.set(0, 0, 0, 0);
        invalidate();
    }

    /**
     * 设置旋转角度
     */
    public void setAngle(float angle) {
        this.mAngle = angle;
        invalidate();
    }

    /**
     * A null rect leaves the current rect in place, but the angle is still applied.
     */
    public void setData(RectF rectF, float angle) {
        if (rectF != null) {
            mShowRect.set(rectF);
        }
        mAngle = angle;
        invalidate();
    }

    public void setListener(OnDragListener listener) {
        this.mListener = listener;
    }

    public void setMoveShowRect(float left, float top, float right, float bottom) {
        mShowRect.set(left, top, right, bottom);
        invalidate();
    }

    public void setShowRect(RectF showRect) {
        if (showRect != null) {
            mShowRect.set(showRect);
        }
        invalidate();
    }

    /**
     * 设置坐标偏移
     */
    public void setTranX(float tranX, float tranY) {
        // Takes effect on the next redraw; this call does not request one.
        this.mTranX = tranX;
        this.mTranY = tranY;
    }

    /**
     * onRectChange's result decides whether a drag redraws; getWidth and getHeight give the bounds
     * that pinch scaling is clamped to (0.05 to 3 times).
     */
    public interface OnDragListener {

        void onDown();

        boolean onRectChange(RectF showRect, float angle);

        void onTouchUp();

        float getWidth();

        float getHeight();
    }
}
