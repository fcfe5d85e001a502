/*
 * Interactive Android view for editing a picture's crop: it reads and writes position, scale,
 * angle, mirror and crop values on an EditDataModel and draws the transformed bitmap inside a
 * fitted frame. onDraw fits the frame to the view from the model's crop aspect, then paints the
 * backdrop, the image, a rotation dial below the frame, and either a cached frame with corner
 * handles or a live resize grid. Touch input splits by pointer count: one finger pans, drags a
 * corner, turns the dial or taps the lock, while two fingers pinch-scale and twist, and both angle
 * paths snap near multiples of 90 degrees. setDataModel must be called before setBitmap, which
 * snapshots the model so isChange and restoreData can compare with it or roll back to it.
 */
package com.dalrivio.deluxe.multitrack.demo.picture.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.lite.demo.editpicture.EditDataModel;

import app.util.helpers.GeneralHelpers;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * @ClassName CropView
 */

public class CropView extends View {
    /**
     * Values accepted by refresh; only RESET and SCALE change layout state, the others just
     * invalidate.
     */
    public static final int REFRESH_TYPE_RESET = 0;
    public static final int REFRESH_TYPE_MIRROR = 1;
    public static final int REFRESH_TYPE_ANGLE = 2;
    public static final int REFRESH_TYPE_SCALE = 3;
    public static final int REFRESH_TYPE_BACKGROUND = 4;

    /**
     * Bounds that every pinch result is clamped to before it reaches the model.
     */
    private static final float MAX_SCALE = 3f;
    private static final float MIN_SCALE = 0.3f;

    /**
     * Source picture; onDraw paints nothing but the backdrop until both this and the data model
     * are set.
     */
    private Bitmap mBitmap;
    private Paint mBitmapPaint;
    private Paint mFramePaint, mFramePaint2;
    private Paint mAnglePaint;
    private Paint mAngleTextPaint;
    private Paint mDialyPaint;
    private PorterDuffXfermode mXfermode;
    /**
     * Offscreen dial ring, built once at view size in drawAngle and reused until recycler releases
     * it.
     */
    private Bitmap mDialyBitmap;
    /**
     * Y of the dial's top edge as last drawn; the touch handler uses it to decide whether a press
     * below the frame turns the dial.
     */
    private float mIsDialY;
    private Paint mBgPaint;

    /**
     * Four corner handle images in the order top-left, top-right, bottom-left, bottom-right,
     * matching handle types 1 to 4.
     */
    private Bitmap[] mCropIndicators;
    private OnCropListener mListener;
    /**
     * Half the width and height of the first handle image, used as the handle's half-extent for
     * drawing and hit testing.
     */
    private int mBitmapW, mBitmapH;
    /**
     * Cached frame with handles; it is drawn once and only rebuilt after refresh recycles it, so
     * any frame geometry change needs a refresh.
     */
    private Bitmap mFrameBitmap;

    /**
     * Frame bounds in view pixels, set by onDraw's fitting step; mEndX and mEndY equal the start
     * plus mWidth and mHeight.
     */
    private int mStartX, mStartY;
    private float mEndX, mEndY;
    /**
     * Reused for several roles: press point, last pan point, the dragged corner while resizing,
     * and -1000 as a marker telling the pinch code to re-base.
     */
    private float mDownX, mDownY;
    /**
     * Frame size in view pixels; zero means onDraw must refit it.
     */
    private float mWidth, mHeight;
    /**
     * Size of the live resize rectangle, written by drawLine and read when the corner drag ends.
     */
    private float mFrameW, mFrameH;
    /**
     * Snapshot of the model taken in setBitmap; the fields from here to mBgColor are what isChange
     * compares and restoreData writes back.
     */
    private float mCenterX = 0.5f;
    private float mCenterY = 0.5f;

    private float mAngle = 0;
    private float mScale = 1.0f;

    private boolean mIsMirrorH = false;
    private boolean mIsMirrorV = false;

    private RectF mCrop = new RectF();
    private int mBgColor;

    /**
     * Vertical space below the frame reserved for the dial, and PADDING is the total margin around
     * the frame; init overwrites both with dp-based values.
     */
    private int mAngleHeight = 100;
    private int PADDING = 60;
    /**
     * mAngleRect spans from the view top to the frame bottom and is erased from the dial layer;
     * mShowRect is the frame in integer pixels.
     */
    private Rect mAngleRect;
    private Rect mShowRect;
    private Rect mBgRect = new Rect();
    private Rect mCropRect = new Rect();

    /**
     * Hit area of the lock icon, placed in drawAngle; while locked, pinches change only scale and
     * the dial cannot be grabbed.
     */
    private Rect mLockingRect;
    private boolean mIsLocking = false;
    private Bitmap mLockingBitmap;
    private Bitmap mLockingNoBitmap;
    private int mLockingW;

    private EditDataModel mDataModel;
    /**
     * View pixels per bitmap pixel while editing, set in drawBitmap's live branch and reused to
     * map the new frame center back into bitmap space.
     */
    private float mOriginaScale = 1.0f;
    /**
     * Cleared when a second finger lands, so moves from a remaining single finger are ignored
     * until a new ACTION_DOWN.
     */
    private boolean mPointerOne = false;
    private boolean mIsDial = false;
    /**
     * True when the press started on the lock icon; a short tap toggles the lock on release.
     */
    private boolean mIsDownLock = false;
    /**
     * Set once the finger travels more than 10 px or the one-second long press fires; either one
     * stops the lock from toggling.
     */
    private boolean mMoved = false;
    private int mTypeCropIndicator = 0; //0  非线框,1  左上角,2 右上角,3 左下角,4 右下角
    private int mCropIndicatorDeviation = 60; //接近点偏差范围
    /**
     * Smallest frame side, in pixels, that a corner drag can leave.
     */
    private int mMinFrame = 200;
    /**
     * While true, an angle has just snapped to a multiple of 90 and further rotation is held until
     * MSG_ANGLE arrives 500 ms later or the gesture breaks away.
     */
    private boolean mCorrectAngle = false;
    private static final int MSG_ANGLE = 22; //旋转角度
    /**
     * Pinch baselines: finger angle, model angle, model scale and, in mStartLen, finger distance
     * at the moment the gesture began or was last re-based.
     */
    private int mStartAngle = 0;
    private float mTempAngle = 0;
    private float mTempDisf = 1;
    /**
     * True during a touch on the frame; drawBitmap then draws the whole transformed bitmap rather
     * than the cropped result.
     */
    private boolean mEditing = false;

    /**
     * Main-thread handler whose only job is ending the snap hold when the delayed MSG_ANGLE
     * arrives; returning false lets normal handling continue.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_ANGLE) {
                mCorrectAngle = false;
            }
            return false;
        }
    });

    public CropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Loads handle and lock images, converts sizes from dp and sets up paints; the handle size
     * derived here feeds both drawing and hit testing.
     */
    private void init(Context context) {
        mContext = context;
        mAngleHeight = CoreUtils.dip2px(mContext, 120);
        PADDING = CoreUtils.dip2px(mContext, 30);
        mCropIndicators = new Bitmap[4];
        mCropIndicators[0] = BitmapFactory.decodeResource(getResources(), R.drawable.amv);
        mCropIndicators[1] = BitmapFactory.decodeResource(getResources(), R.drawable.amw);
        mCropIndicators[2] = BitmapFactory.decodeResource(getResources(), R.drawable.amr);
        mCropIndicators[3] = BitmapFactory.decodeResource(getResources(), R.drawable.ams);
        // Example: a 96 px handle image gives mBitmapW 48, so each handle is drawn 96 px wide
        // centered on its corner.
        mBitmapW = mCropIndicators[0].getWidth() / 2;
        mBitmapH = mCropIndicators[0].getHeight() / 2;
        mLockingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad0);
        mLockingNoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ad1);
        mLockingW = CoreUtils.dip2px(mContext, 22);

        mLockingRect = new Rect();
        mShowRect = new Rect();
        mAngleRect = new Rect();

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBitmapPaint = GeneralHelpers.paintWithColor(mBgPaint, Color.BLACK);
        mBitmapPaint.setAntiAlias(true);

        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(6);

        mFramePaint2 = GeneralHelpers.paintWithColor(mFramePaint, Color.WHITE);
        mFramePaint2.setAntiAlias(true);
        mFramePaint2.setStyle(Paint.Style.STROKE);
        mFramePaint2.setStrokeWidth(8);

        mAnglePaint = GeneralHelpers.paintWithColor(mFramePaint2, Color.BLACK);
        mAnglePaint.setAntiAlias(true);
        mAnglePaint.setStyle(Paint.Style.FILL);
        mAnglePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(6);
        mAnglePaint.setTextSize(30f);

        mDialyPaint = new Paint();
        mDialyPaint.setAntiAlias(true);
        mDialyPaint.setStyle(Paint.Style.FILL);
        mDialyPaint.setColor(Color.WHITE);
        // DST_OUT erases destination pixels wherever a source is drawn; drawAngle uses it to cut
        // the dial away above the frame bottom.
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        mAngleTextPaint = new Paint();
        mAngleTextPaint.setAntiAlias(true);
        mAngleTextPaint.setStyle(Paint.Style.FILL);
        mAngleTextPaint.setColor(Color.WHITE);
        mAngleTextPaint.setTextSize(30f);
    }

    /**
     * Paints the dark backdrop first so the view shows it even before the model or bitmap arrive;
     * the dial is hidden while a corner is being dragged.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mBgPaint.setColor(Color.parseColor("#202020"));

        if (mBgRect.width() == 0) {
            mBgRect.set(0, 0, getWidth(), getHeight());
        }
        canvas.drawRect(mBgRect, mBgPaint);

        if (mDataModel == null || mBitmap == null) {
            return;
        }

        // Refit after refresh cleared the size: the aspect comes from crop fractions times the
        // original size, then the frame fills the width, or the height minus margins and dial
        // strip, and shrinks on the other axis if it overflows. Example: a 1080x1920 view, PADDING
        // 90, dial strip 360 and a 1000x500 crop give whp 2, width 990, height 495, start (45,
        // 532), end (1035, 1027).
        if (mWidth == 0 || mHeight == 0) {
            RectF crop = mDataModel.getCrop();
            mWidth = crop.width() * mDataModel.getOriginalW();
            mHeight = crop.height() * mDataModel.getOriginalH();

            float whp = mWidth / mHeight;
            if (mWidth <= mHeight) {
                mHeight = getHeight() - PADDING - mAngleHeight;
                mWidth = mHeight * whp;
                if (mWidth > getWidth() - PADDING) {
                    mWidth = getWidth() - PADDING;
                    mHeight = mWidth / whp;
                }
            } else {
                mWidth = getWidth() - PADDING;
                mHeight = mWidth / whp;
                if (mHeight > getHeight() - PADDING - mAngleHeight) {
                    mHeight = getHeight() - PADDING - mAngleHeight;
                    mWidth = mHeight * whp;
                }
            }
            mStartX = (int) ((getWidth() - mWidth) / 2);
            mStartY = (int) ((getHeight() - mAngleHeight - mHeight) / 2);
            mEndX = mStartX + mWidth;
            mEndY = mStartY + mHeight;
        }
        // Rebuilt along with the size after refresh zeroed them; mAngleRect reaches down to the
        // frame bottom so the dial mask covers everything above it.
        if (mShowRect.width() == 0 || mAngleRect.width() == 0) {
            mShowRect.set(mStartX, mStartY, (int) mEndX, (int) mEndY);
            mAngleRect.set(0, 0, getWidth(), (int) mEndY);
        }

        // The model background color fills the frame before the image, showing wherever the
        // transformed picture leaves gaps.
        mBgPaint.setColor(mDataModel.getBgColor());
        canvas.drawRect(mShowRect, mBgPaint);
        drawBitmap(canvas);
        if (mTypeCropIndicator == 0) {
            drawAngle(canvas);
        }
        drawFrame(canvas);
    }

    /**
     * Two-pointer events go to the pinch handler and single ones to pointerOne; three or more
     * fingers are not consumed.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        int pointerCount = event.getPointerCount();
        boolean handle = false;
        if (pointerCount == 2) {
            handle = pointerTwo(event);
        } else if (pointerCount == 1) {
            handle = pointerOne(event);
        }
        return handle;
    }

    /**
     * Pinch handler: scale follows the ratio of finger distance to its starting distance times the
     * scale at gesture start, and unless locked the angle follows the change in finger direction.
     */
    private boolean pointerTwo(MotionEvent event) {
        int action = event.getAction();
        int code = action & MotionEvent.ACTION_MASK;
        switch (code) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                mPointerOne = false;
                mCorrectAngle = false;
                mTypeCropIndicator = 0;
                mTempDisf = mDataModel.getScale();
                mTempAngle = mDataModel.getAngle();
                mStartLen = getDistance(event);
                mStartAngle = getDeg(event);
                mDownX = event.getX(0);
                mDownY = event.getY(0);
                // Both fingers must land inside the frame; otherwise the event is declined without
                // redrawing.
                if (mDownX < mStartX || mDownX > mEndX || mDownY < mStartY || mDownY > mEndY) {
                    return false;
                }
                mDownX = event.getX(1);
                mDownY = event.getY(1);
                if (mDownX < mStartX || mDownX > mEndX || mDownY < mStartY || mDownY > mEndY) {
                    return false;
                }
                mEditing = true;
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Lifting any finger ends editing and cancels a pending snap release.
            case MotionEvent.ACTION_POINTER_UP:
                mEditing = false;
                mCorrectAngle = false;
                mHandler.removeMessages(MSG_ANGLE);
                return false;
            case MotionEvent.ACTION_MOVE: {
                double distance = getDistance(event);
                float scale = mDataModel.getScale();
                // The -1000 marker is set right after a snap; the next move re-bases distance,
                // finger angle and model values so the gesture continues from the snapped state
                // without a jump.
                if (mDownX == -1000f && mDownY == -1000f) {
                    mStartLen = distance;
                    mStartAngle = getDeg(event);
                    mTempAngle = mDataModel.getAngle();
                    mTempDisf = mDataModel.getScale();
                    mDownX = 0;
                    mDownY = 0;
                }
                float temp = (float) (distance / mStartLen);
                // During a snap hold a pinch scale only passes once the distance ratio leaves 0.7
                // to 1.3, and doing so ends the hold.
                if (mCorrectAngle) {
                    if (temp < 0.7 || temp > 1.3) {
                        mHandler.removeMessages(MSG_ANGLE);
                        mCorrectAngle = false;
                        scale = mTempDisf * temp;
                    }
                } else {
                    scale = mTempDisf * temp;
                }

                if (scale <= MIN_SCALE) scale = MIN_SCALE;
                else if (scale >= MAX_SCALE) scale = MAX_SCALE;

                if (mIsLocking) {
                    mDataModel.setScale(scale);
                } else {
                    // Truncated to int, so rotation moves in whole degrees. Example: model angle
                    // 10 at start and fingers turning from 30 to 45 degrees gives 25.
                    int angle = (int) (mTempAngle + getDeg(event) - mStartAngle);
                    // Twisting more than 10 degrees from the baseline ends an active snap hold.
                    if (mCorrectAngle) {
                        if (Math.abs(getDeg(event) - mStartAngle) > 10) {
                            mHandler.removeMessages(MSG_ANGLE);
                            mCorrectAngle = false;

                        }
                    }
                    boolean correctAngle = false;
                    // A snap fires only when the model angle is at least 5 degrees from every
                    // multiple of 90 and the new angle is within 5 of one, so an angle already
                    // resting on 90 does not re-snap on every move.
                    if (Math.abs(mDataModel.getAngle() % 90) >= 5 && Math.abs(mDataModel.getAngle() % 90) <= 85) {

                        if (Math.abs(angle % 90) < 5 || Math.abs(angle % 90) > 85) {
                            correctAngle = true;
                        }
                    }
                    if (!mCorrectAngle && correctAngle) {

                        // Java's % keeps the sign of the dividend, so positive and negative angles
                        // need separate branches. Example: 3 takes the first branch and becomes 0,
                        // while 87 has remainder 87 and takes the second.
                        if (angle > 0) {
                            if (angle % 90 < 5) {
                                angle = (angle / 90) * 90;
                            } else if (angle % 90 > 85) {
                                angle = GeneralHelpers.divideMultiplyAdd(angle, 90, 90, 90);
                            }

                        } else {
                            if (angle % 90 > -5) {
                                angle = (angle / 90) * 90;
                            } else if (angle % 90 < -85) {
                                angle = GeneralHelpers.divideMultiplyAdd(angle, 90, 90, -90);
                            }
                        }
                        // Haptic tick, then a 500 ms hold; the model is written here because the
                        // check below skips writing while the hold is active.
                        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(30);
                        mCorrectAngle = true;
                        mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                        mDownX = -1000;
                        mDownY = -1000;
                        mDataModel.setScale(scale);
                        mDataModel.setAngle(angle);
                    }
                    // Outside a snap hold, pinch scale and angle go straight to the model.
                    if (!mCorrectAngle) {
                        mDataModel.setScale(scale);
                        mDataModel.setAngle(angle);
                    }
                }
            }
            break;
        }
        invalidate();
        return true;
    }

    /**
     * Pixel distance between the first two pointers, each coordinate truncated to int first.
     * Example: (0,0) and (30,40) give 50. With fewer than two pointers it returns the start
     * distance, or 1 when that is not positive.
     */
    private double getDistance(MotionEvent event) {
        int x;
        int y;
        if (event.getPointerCount() < 2) {
            return mStartLen > 0 ? mStartLen : 1;
        }
        x = (int) event.getX(0) - (int) event.getX(1);
        y = (int) event.getY(0) - (int) event.getY(1);
        x = Math.abs(x);
        y = Math.abs(y);
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Direction from pointer 0 to pointer 1 in degrees via atan2, in the range -180 to 180 and
     * truncated; since y grows downward, a second finger straight below the first gives 90.
     */
    private int getDeg(MotionEvent event) {
        Point point1 = new Point((int) event.getX(0), (int) event.getY(0));
        Point point2 = new Point((int) event.getX(1), (int) event.getY(1));
        float disX = point2.x - point1.x;
        float disY = point2.y - point1.y;
        double degrees;
        double radians = Math.atan2(disY, disX);
        degrees = 180.0 * radians / Math.PI;
        return (int) degrees;
    }

    /**
     * Finger distance when the pinch began or was last re-based; the current distance is divided
     * by it to get the scale ratio.
     */
    private double mStartLen;
    private Context mContext;

    /**
     * Single-finger handler. A press picks one mode: corner drag, dial, lock icon, or panning
     * inside the frame; moves act on that mode, and release finishes a corner drag by rewriting
     * crop, center and scale.
     */
    private boolean pointerOne(MotionEvent event) {
        float x;
        float y;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMoved = false;
                mIsDownLock = false;
                mIsDial = false;
                mPointerOne = true;
                mCorrectAngle = false;
                // The model angle at press is kept as the dial's base, so dial rotation is
                // relative to it.
                mTempAngle = mDataModel.getAngle();
                mTypeCropIndicator = 0;
                boolean isEnd = isCropIndicator();
                // A handle hit wins even though handles reach outside the frame bounds.
                boolean touchViewBound = !isEnd && (mDownX < mStartX || mDownX > mEndX || mDownY < mStartY || mDownY > mEndY);
                if (touchViewBound) {
                    if (!mIsLocking && mDownY < mIsDialY + 40f && mDownY > mEndY
                            && Math.abs(mDownX - getWidth() / 2f) < mWidth * 0.4f) { //转盘模式
                        mIsDial = true;
                        return true;
                    }
                    if (mDownX > mLockingRect.left && mDownX < mLockingRect.right && mDownY > mLockingRect.top && mDownY < mLockingRect.bottom) {
                        mIsDownLock = true;
                        removeCallbacks(onLongListener);
                        // After one second the long-press runnable marks the gesture as moved, so
                        // holding the lock icon does not toggle it.
                        postDelayed(onLongListener, 1000);
                        return true;
                    }
                    // Returning false declines the gesture, so the view gets no further events
                    // from it.
                    return false;
                } else {
                    if (mTypeCropIndicator != 0 && mListener != null) {
                        mListener.onClickCropIndicator();
                    }
                    mEditing = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves from a finger left over after a pinch are ignored.
                if (!mPointerOne) {
                    return false;
                }
                if (mIsDial) {
                    // The dial angle is the change in direction, seen from the view center,
                    // between the press point and the current point, added to the angle at press.
                    // Example: press right of center and move straight below it: 0 to 90 degrees,
                    // adding 90.
                    double y1 = event.getY() - getHeight() / 2f;
                    double x1 = event.getX() - getWidth() / 2f;
                    double y2 = mDownY - getHeight() / 2f;
                    double x2 = mDownX - getWidth() / 2f;
                    float angle = (float) ((float) (Math.atan2(y1, x1) - Math.atan2(y2, x2)) * 180f / Math.PI) + mTempAngle;
                    if (mCorrectAngle) {
                        if (Math.abs(mDataModel.getAngle() - angle) > 10) {
                            mHandler.removeMessages(MSG_ANGLE);
                            mCorrectAngle = false;

                        }
                    }
                    boolean correctAngle = false;
                    // Same snap condition as the pinch path: the current model angle is off every
                    // multiple of 90 by at least 5 and the new angle is within 5 of one.
                    if (!mCorrectAngle && Math.abs(mDataModel.getAngle() % 90) >= 5 && Math.abs(mDataModel.getAngle() % 90) <= 85) {
                        if (Math.abs(angle % 90) < 5 || Math.abs(angle % 90) > 85) {
                            correctAngle = true;
                        }
                    }
                    if (correctAngle) {
                        // Works on a float angle cast through int. Example: 87.3 gives (int) 0.97
                        // = 0, then 90; -88 gives 0, then -90; 3.2 gives 0.
                        if (angle > 0) {
                            if (angle % 90 < 5) {
                                angle = (int) (angle / 90) * 90;
                            } else if (angle % 90 > 85) {
                                angle = (int) (angle / 90) * 90 + 90;
                            }
                        } else {
                            if (angle % 90 > -5) {
                                angle = (int) (angle / 90) * 90;
                            } else if (angle % 90 < -85) {
                                angle = (int) (angle / 90) * 90 - 90;
                            }
                        }
                        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                        // VibrationEffect needs API 26 and -1 asks for the default amplitude;
                        // older releases use the millisecond overload.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(40, -1));
                        } else {
                            vibrator.vibrate(40);
                        }

                        mCorrectAngle = true;
                        mHandler.removeMessages(MSG_ANGLE);
                        mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                        mDataModel.setAngle(angle);

                    }
                    if (!mCorrectAngle) {
                        mDataModel.setAngle(angle);
                    }
                } else if (mTypeCropIndicator != 0) {
                    mDownX = event.getX();
                    mDownY = event.getY();
                    if (mTypeCropIndicator == 1) {
                        if (mDownX < mStartX) {
                            mDownX = mStartX;
                        } else if (mDownX > mEndX - mMinFrame) {
                            mDownX = mEndX - mMinFrame;
                        }
                        if (mDownY < mStartY) {
                            mDownY = mStartY;
                        } else if (mDownY > mEndY - mMinFrame) {
                            mDownY = mEndY - mMinFrame;
                        }
                    } else if (mTypeCropIndicator == 2) {
                        if (mDownX < mStartX + mMinFrame) {
                            mDownX = mStartX + mMinFrame;
                        } else if (mDownX > mEndX) {
                            mDownX = mEndX;
                        }
                        if (mDownY < mStartY) {
                            mDownY = mStartY;
                        } else if (mDownY > mEndY - mMinFrame) {
                            mDownY = mEndY - mMinFrame;
                        }
                    } else if (mTypeCropIndicator == 3) {
                        if (mDownX < mStartX) {
                            mDownX = mStartX;
                        } else if (mDownX > mEndX - mMinFrame) {
                            mDownX = mEndX - mMinFrame;
                        }
                        if (mDownY < mStartY + mMinFrame) {
                            mDownY = mStartY + mMinFrame;
                        } else if (mDownY > mEndY) {
                            mDownY = mEndY;
                        }
                    } else if (mTypeCropIndicator == 4) {
                        if (mDownX < mStartX + mMinFrame) {
                            mDownX = mStartX + mMinFrame;
                        } else if (mDownX > mEndX) {
                            mDownX = mEndX;
                        }
                        if (mDownY < mStartY + mMinFrame) {
                            mDownY = mStartY + mMinFrame;
                        } else if (mDownY > mEndY) {
                            mDownY = mEndY;
                        }
                    }

                } else {
                    // Pan converts the finger step into model center units, scaled by crop size
                    // over frame size. Example: crop width 1, frame 990 px and a 99 px drag move
                    // centerX by 0.1. mDownX is then advanced so each step is incremental.
                    if (!mIsDownLock) {
                        x = event.getX() - mDownX;
                        y = event.getY() - mDownY;
                        float offX = mDataModel.getCrop().width() * x / mWidth;
                        float offY = mDataModel.getCrop().height() * y / mHeight;
                        mDataModel.setCenterX(mDataModel.getCenterX() + offX);
                        mDataModel.setCenterY(mDataModel.getCenterY() + offY);
                        mDownX = event.getX();
                        mDownY = event.getY();
                    }
                }
                // For a lock press mDownX stays at the press point, so sliding more than 10 px
                // counts as a move and cancels the toggle.
                if (!mMoved && (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10)) {
                    mMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // A short, unmoved tap on the lock flips it.
                if (!mMoved && mIsDownLock) {
                    mIsLocking = !mIsLocking;
                }
                // Ending a corner drag: the new frame size from drawLine becomes a crop whose
                // longer side is 1, the zoom grows by as much as the frame shrank, and the center
                // is shifted so the chosen region stays under the new frame.
                if (mTypeCropIndicator != 0) {
                    // 重新计算模型位置等信息
                    RectF oldCrop = new RectF(mDataModel.getCrop());

                    // Example: old crop (0,0,1,0.5) with a 990x495 frame shrunk to 495x495 gives
                    // 0.5 by 0.5, aspect 1, crop (0,0,1,1), and mScale2 = 1 / (1 * 495 / 990) = 2.
                    float oriRectW = oldCrop.right * (mFrameW / mWidth);
                    float oriRectH = oldCrop.bottom * (mFrameH / mHeight);
                    float aspect = oriRectW / oriRectH;
                    if (aspect > 1) {
                        mDataModel.setCrop(new RectF(0, 0, 1f, oriRectH / oriRectW));
                    } else {
                        mDataModel.setCrop(new RectF(0, 0, aspect, 1f));
                    }

                    float mScale2 = mDataModel.getCrop().width() / (oldCrop.width() * mFrameW / mWidth);
                    float halfW = mBitmap.getWidth() / 2f;
                    float halfH = mBitmap.getHeight() / 2f;
                    float cropW = mBitmap.getWidth() * mDataModel.getCrop().centerX();
                    float cropH = mBitmap.getHeight() * mDataModel.getCrop().centerY();
                    float leftX = cropW;
                    float leftY = cropH;
                    // Center of the new rectangle in view pixels, midway between the dragged
                    // corner and the fixed opposite corner.
                    if (mTypeCropIndicator == 1) { //图片中点 ---左上角
                        leftX = (mEndX + mDownX) / 2f;
                        leftY = (mEndY + mDownY) / 2f;

                    } else if (mTypeCropIndicator == 2) {
                        leftX = (mStartX + mDownX) / 2f;
                        leftY = (mEndY + mDownY) / 2f;
                    } else if (mTypeCropIndicator == 3) {
                        leftX = (mEndX + mDownX) / 2f;
                        leftY = (mStartY + mDownY) / 2f;
                    } else if (mTypeCropIndicator == 4) {
                        leftX = (mStartX + mDownX) / 2f;
                        leftY = (mStartY + mDownY) / 2f;
                    }
                    // Converts view pixels back to bitmap pixels using the live-draw scale from
                    // drawBitmap.
                    leftX = (leftX - mStartX) / mOriginaScale;
                    leftY = (leftY - mStartY) / mOriginaScale;
                    float translateX = leftX - (mDataModel.getCenterX() - 0.5f) * mBitmap.getWidth();
                    translateX = GeneralHelpers.scaleAndAdd(translateX, halfW, mScale2, halfW);
                    float translateY = leftY - (mDataModel.getCenterY() - 0.5f) * mBitmap.getHeight();
                    translateY = GeneralHelpers.scaleAndAdd(translateY, halfH, mScale2, halfH);
                    float cropOffsetX = translateX - cropW;
                    float cropOffsetY = translateY - cropH;
                    float rOffsetX = cropOffsetX / mBitmap.getWidth();
                    float rOffsetY = cropOffsetY / mBitmap.getHeight();
                    // The center is stored as 0.5 minus the offset as a fraction of bitmap size,
                    // matching drawBitmap's translate of (center - 0.5) times size.
                    mDataModel.setCenterX(0.5f - rOffsetX);
                    mDataModel.setCenterY(0.5f - rOffsetY);
                    mDataModel.setScale(mDataModel.getScale() * mScale2);
                    // Clears the fitted size so the next draw refits the frame to the new crop
                    // aspect.
                    refresh(0);

                }
                mEditing = false;
                // Back to idle so drawBitmap shows the cropped result again.
                mTypeCropIndicator = 0;
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Long-press timer for the lock icon.
     */
    private Runnable onLongListener = new Runnable() {
        @Override
        public void run() {
            mMoved = true;
        }
    };

    //判断点击点是否在缩放线框点，不包括线
    private boolean isCropIndicator() {

        // Corners are tested in the order 1 to 4 and the first match wins; the tolerance is a
        // quarter of the handle image plus 60 px. Example: a 96 px image gives 24 + 60 = 84 px
        // each way. mStartY + mHeight and mStartX + mWidth are the bottom and right edges.
        if (Math.abs(mDownX - mStartX) < mBitmapW / 2f + mCropIndicatorDeviation && Math.abs(mDownY - mStartY) < mBitmapH / 2f + mCropIndicatorDeviation) {
            mTypeCropIndicator = 1;
            return true;
        } else if (Math.abs(mDownX - mEndX) < mBitmapW / 2f + mCropIndicatorDeviation && Math.abs(mDownY - mStartY) < mBitmapH / 2f + mCropIndicatorDeviation) {
            mTypeCropIndicator = 2;
            return true;
        } else if (Math.abs(mDownX - mStartX) < mBitmapW / 2f + mCropIndicatorDeviation && Math.abs(mDownY - mStartY - mHeight) < mBitmapH / 2f + mCropIndicatorDeviation) {
            mTypeCropIndicator = 3;
            return true;
        } else if (Math.abs(mDownX - mStartX - mWidth) < mBitmapW / 2f + mCropIndicatorDeviation && Math.abs(mDownY - mStartY - mHeight) < mBitmapH / 2f + mCropIndicatorDeviation) {
            mTypeCropIndicator = 4;
            return true;
        }
        return false;
    }


    /**
     * Draws the dial: the cached tick ring is rotated by the model angle, shifted down by d and
     * erased above the frame bottom, then the pointer triangle and lock icon are placed from the
     * dial top.
     */
    private void drawAngle(Canvas canvas) {
        canvas.save();

        float angelWH = getWidth() / 2f - 20;
        // The ring is built once: 180 dots 2 degrees apart at radius angelWH below center, with
        // every fifth one larger and labeled. Example: i = 95 gives 190, shown as -170.
        if (mDialyBitmap == null || mDialyBitmap.isRecycled()) {
            mDialyBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(mDialyBitmap);
            c.save();
            c.translate(getWidth() / 2f, getHeight() / 2f);
            for (int i = 0; i < 180; i++) {
                if (i % 5 == 0) {
                    c.drawCircle(0, angelWH, 8, mAnglePaint);
                    int degree = i * 2;
                    if (degree > 180) degree -= 360;
                    String s = String.valueOf(degree);
                    Rect rect = new Rect();
                    mAngleTextPaint.getTextBounds(s, 0, s.length(), rect);
                    c.drawText(s, -rect.width() / 2f, angelWH - rect.height(), mAngleTextPaint);
                } else {
                    c.drawCircle(0, angelWH, 4, mAnglePaint);
                }
                c.rotate(-2);
            }
            c.restore();
        }

        Matrix matrix1 = new Matrix();
        matrix1.postRotate(mDataModel.getAngle(), getWidth() / 2f, getHeight() / 2f);
        // d is the vertical shift applied to the ring relative to the frame bottom; a positive
        // value is capped at maxDY minus the lock image height.
        float x2 = (float) Math.pow(Math.max((mWidth - mBitmapW) / 2f, getWidth() / 4f), 2);
        float d = -(float) (getHeight() / 2f - (mEndY - Math.sqrt(getWidth() * getWidth() / 4f - x2)));
        if (d > 0) {
            float maxDY = (getHeight() - getWidth()) / 2f - 60; //转盘距离底部
            float minDY = mLockingNoBitmap.getHeight(); //转盘距离终点Y距离
            d = Math.min(maxDY - minDY, d);
        }
        matrix1.postTranslate(0, d);

        // A separate layer keeps DST_OUT erasing only the dial, not the image or backdrop drawn
        // before it.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(mDialyBitmap, matrix1, mDialyPaint);
        mDialyPaint.setXfermode(mXfermode);
        canvas.drawRect(mAngleRect, mDialyPaint);
        mDialyPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);

        // Top of the dial after the shift, derived from the view height, ring radius and d, and
        // stored for hit testing; the triangle and lock icon hang below it.
        mIsDialY = GeneralHelpers.divideAddAdd(getHeight(), 2f, angelWH, d);
        Path line = new Path();
        line.moveTo(getWidth() / 2f, mIsDialY + 30);
        line.lineTo(getWidth() / 2f - 15, mIsDialY + 50);
        line.lineTo(getWidth() / 2f + 15, mIsDialY + 50);
        line.close();
        canvas.drawPath(line, mAnglePaint);

        //底部上锁
        mLockingRect.set((int) (getWidth() / 2f - mLockingW / 2f), (int) (mIsDialY + 80), (int) (getWidth() / 2f + mLockingW / 2f), (int) (mIsDialY + 80 + mLockingW));
        // Shows the locked or open icon according to mIsLocking.
        canvas.drawBitmap(mIsLocking ? mLockingBitmap : mLockingNoBitmap, null, mLockingRect, mBitmapPaint);
        canvas.restore();
    }

    /**
     * Transform order: mirror about the bitmap center, zoom about that center, rotate about the
     * crop center in bitmap pixels, then translate by the model center offset. isMirrorV flips x
     * and isMirrorH flips y.
     */
    private void drawBitmap(Canvas canvas) {
        Matrix matrix = new Matrix();
        boolean mirrorH = mDataModel.isMirrorH();
        boolean mirrorV = mDataModel.isMirrorV();

        if (mirrorV) {
            matrix.postScale(-1.0f, 1.0f, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        }
        if (mirrorH) {
            matrix.postScale(1.0f, -1.0f, mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);
        }

        // Idle: render into an offscreen bitmap at source size, keep the top-left part sized by
        // the crop fractions, and stretch it into mShowRect.
        if (mTypeCropIndicator == 0 && !mEditing) {

            matrix.postScale(mDataModel.getScale(), mDataModel.getScale(), mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);

            RectF crop = mDataModel.getCrop();
            float angle = mDataModel.getAngle();
            matrix.postRotate(angle, mBitmap.getWidth() * crop.centerX(), mBitmap.getHeight() * crop.centerY());
            matrix.postTranslate((mDataModel.getCenterX() - 0.5f) * mBitmap.getWidth(), (mDataModel.getCenterY() - 0.5f) * mBitmap.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas cacheCanvas = new Canvas(bitmap);
            cacheCanvas.drawBitmap(mBitmap, matrix, mBitmapPaint);
            // Example: a 2000x1000 bitmap with crop width 1 and height 0.5 keeps 2000x500.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) (bitmap.getWidth() * mDataModel.getCrop().width()), (int) (bitmap.getHeight() * mDataModel.getCrop().height()));

            canvas.drawBitmap(bitmap, null, mShowRect, mBitmapPaint);

        } else {
            // Live: map bitmap pixels to frame pixels so the whole picture, including what lies
            // outside the crop, moves under the finger. Example: frame 990 px, crop width 1 and
            // bitmap 1980 px give 0.5.
            mOriginaScale = mWidth / mDataModel.getCrop().width() / mBitmap.getWidth();
            matrix.postScale(mDataModel.getScale(), mDataModel.getScale(), mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f);

            RectF crop = mDataModel.getCrop();
            float angle = mDataModel.getAngle();

            matrix.postRotate(angle, mBitmap.getWidth() * crop.centerX(), mBitmap.getHeight() * crop.centerY());
            matrix.postTranslate((mDataModel.getCenterX() - 0.5f) * mBitmap.getWidth(), (mDataModel.getCenterY() - 0.5f) * mBitmap.getHeight());
            matrix.postScale(mOriginaScale, mOriginaScale);

            matrix.postTranslate(mStartX, mStartY);
            canvas.drawBitmap(mBitmap, matrix, mBitmapPaint);

        }
    }


    /**
     * The idle frame comes from the cached bitmap; during a corner drag the live grid is drawn
     * instead.
     */
    private void drawFrame(Canvas canvas) {

        canvas.save();
        if (mTypeCropIndicator == 0) {
            if (getWidth() <= 0 || getHeight() <= 0) return;
            if (mFrameBitmap == null || mFrameBitmap.isRecycled()) {
                mFrameBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(mFrameBitmap);
                c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));


                // The outline is drawn twice, the wider stroke under the narrower.
                Path line = new Path();
                line.moveTo(mStartX, mStartY);
                line.lineTo(mStartX, mEndY);
                line.lineTo(mEndX, mEndY);
                line.lineTo(mEndX, mStartY);
                line.close();

                // 路径描边
                mFramePaint2.setStrokeWidth(8);
                c.drawPath(line, mFramePaint2);
                mFramePaint.setStrokeWidth(6);
                c.drawPath(line, mFramePaint);

                //左上角
                mCropRect.set(mStartX - mBitmapW, mStartY - mBitmapH, mStartX + mBitmapW, mStartY + mBitmapH);
                // Drawn with a copy because mCropRect is reused for the next corner.
                c.drawBitmap(mCropIndicators[0], null, new Rect(mCropRect), null);
                //右上角
                mCropRect.set((int) (mEndX - mBitmapW), mStartY - mBitmapH, (int) (mEndX + mBitmapW), mStartY + mBitmapH);
                c.drawBitmap(mCropIndicators[1], null, new Rect(mCropRect), null);
                //左下角
                mCropRect.set(mStartX - mBitmapW, (int) (mEndY - mBitmapH), mStartX + mBitmapW, (int) (mEndY + mBitmapH));
                c.drawBitmap(mCropIndicators[2], null, new Rect(mCropRect), null);
                //右下角
                mCropRect.set((int) (mEndX - mBitmapW), (int) (mEndY - mBitmapH), (int) (mEndX + mBitmapW), (int) (mEndY + mBitmapH));
                c.drawBitmap(mCropIndicators[3], null, new Rect(mCropRect), null);
            }
            canvas.drawBitmap(mFrameBitmap, 0, 0, null);
        } else {
            drawLine(canvas);
        }
        canvas.restore();
    }

    /**
     * Live resize preview: the old frame thin, the new rectangle from the fixed opposite corner to
     * the dragged point, and a thirds grid; it also records mFrameW and mFrameH for release, which
     * works because each move invalidates and so redraws first.
     */
    private void drawLine(Canvas canvas) {
        Path line = new Path();
        line.moveTo(mStartX, mStartY);
        line.lineTo(mStartX, mEndY);
        line.lineTo(mEndX, mEndY);
        line.lineTo(mEndX, mStartY);
        line.close();

        Path lineIndicator = new Path();
        Path Lines = new Path();
        if (mTypeCropIndicator == 1) { //--------左上角
            lineIndicator.moveTo(mDownX, mDownY);
            lineIndicator.lineTo(mDownX, mEndY);
            lineIndicator.lineTo(mEndX, mEndY);
            lineIndicator.lineTo(mEndX, mDownY);
            lineIndicator.close();
            Lines.moveTo(GeneralHelpers.normalizeAndShift(mEndX, mDownX, 3, mDownX), mDownY);
            Lines.lineTo(GeneralHelpers.normalizeAndShift(mEndX, mDownX, 3, mDownX), mEndY);

            Lines.moveTo(mDownX + (mEndX - mDownX) / 3f * 2, mDownY);
            Lines.lineTo(mDownX + (mEndX - mDownX) / 3f * 2, mEndY);

            Lines.moveTo(mDownX, mDownY + (mEndY - mDownY) / 3f);
            Lines.lineTo(mEndX, mDownY + (mEndY - mDownY) / 3f);

            Lines.moveTo(mDownX, mDownY + (mEndY - mDownY) / 3f * 2);
            Lines.lineTo(mEndX, mDownY + (mEndY - mDownY) / 3f * 2);
            mFrameW = mEndX - mDownX;
            mFrameH = mEndY - mDownY;
        } else if (mTypeCropIndicator == 2) { //右上角
            lineIndicator.moveTo(mStartX, mDownY);
            lineIndicator.lineTo(mStartX, mEndY);
            lineIndicator.lineTo(mDownX, mEndY);
            lineIndicator.lineTo(mDownX, mDownY);
            lineIndicator.close();
            Lines.moveTo(mStartX + (mDownX - mStartX) / 3f, mDownY);
            Lines.lineTo(mStartX + (mDownX - mStartX) / 3f, mEndY);
            Lines.moveTo(mStartX + GeneralHelpers.divideThenScale(mDownX, mStartX, 3f, 2f), mDownY);
            Lines.lineTo(mStartX + GeneralHelpers.divideThenScale(mDownX, mStartX, 3f, 2f), mEndY);
            Lines.moveTo(mStartX, mDownY + (mEndY - mDownY) / 3f);
            Lines.lineTo(mDownX, mDownY + (mEndY - mDownY) / 3f);

            Lines.moveTo(mStartX, mDownY + (mEndY - mDownY) / 3f * 2);
            Lines.lineTo(mDownX, mDownY + (mEndY - mDownY) / 3f * 2);
            mFrameW = mDownX - mStartX;
            mFrameH = mEndY - mDownY;
        } else if (mTypeCropIndicator == 3) { //左下角
            lineIndicator.moveTo(mDownX, mStartY);
            lineIndicator.lineTo(mDownX, mDownY);
            lineIndicator.lineTo(mEndX, mDownY);
            lineIndicator.lineTo(mEndX, mStartY);
            lineIndicator.close();
            Lines.moveTo(GeneralHelpers.normalizeAndShift(mEndX, mDownX, 3, mDownX), mStartY);
            Lines.lineTo(GeneralHelpers.normalizeAndShift(mEndX, mDownX, 3, mDownX), mDownY);
            Lines.moveTo(mDownX + (mEndX - mDownX) / 3f * 2, mStartY);
            Lines.lineTo(mDownX + (mEndX - mDownX) / 3f * 2, mDownY);
            Lines.moveTo(mDownX, (mDownY - mStartY) / 3f + mStartY);
            Lines.lineTo(mEndX, (mDownY - mStartY) / 3f + mStartY);
            Lines.moveTo(mDownX, GeneralHelpers.divideThenScale(mDownY, mStartY, 3f, 2f) + mStartY);
            Lines.lineTo(mEndX, GeneralHelpers.divideThenScale(mDownY, mStartY, 3f, 2f) + mStartY);
            mFrameW = mEndX - mDownX;
            mFrameH = mDownY - mStartY;
        } else if (mTypeCropIndicator == 4) { //右下角
            lineIndicator.moveTo(mStartX, mStartY);
            lineIndicator.lineTo(mStartX, mDownY);
            lineIndicator.lineTo(mDownX, mDownY);
            lineIndicator.lineTo(mDownX, mStartY);
            lineIndicator.close();
            Lines.moveTo(mStartX + (mDownX - mStartX) / 3f, mStartY);
            Lines.lineTo(mStartX + (mDownX - mStartX) / 3f, mDownY);
            Lines.moveTo(mStartX + GeneralHelpers.divideThenScale(mDownX, mStartX, 3f, 2f), mStartY);
            Lines.lineTo(mStartX + GeneralHelpers.divideThenScale(mDownX, mStartX, 3f, 2f), mDownY);

            Lines.moveTo(mStartX, mStartY + (mDownY - mStartY) / 3f);
            Lines.lineTo(mDownX, mStartY + (mDownY - mStartY) / 3f);
            Lines.moveTo(mStartX, mStartY + GeneralHelpers.divideThenScale(mDownY, mStartY, 3f, 2f));
            Lines.lineTo(mDownX, mStartY + GeneralHelpers.divideThenScale(mDownY, mStartY, 3f, 2f));
            mFrameW = mDownX - mStartX;
            mFrameH = mDownY - mStartY;
        }
        // 路径描边
        mFramePaint2.setStrokeWidth(4);
        canvas.drawPath(line, mFramePaint2);
        mFramePaint2.setStrokeWidth(8);
        canvas.drawPath(lineIndicator, mFramePaint2);
        mFramePaint2.setStrokeWidth(5);
        canvas.drawPath(Lines, mFramePaint2);

        mFramePaint.setColor(Color.YELLOW);
        mFramePaint.setStrokeWidth(2);
        canvas.drawPath(line, mFramePaint);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(6);
        canvas.drawPath(lineIndicator, mFramePaint);
        mFramePaint.setStrokeWidth(3);
        canvas.drawPath(Lines, mFramePaint);
    }

    /**
     * Frees the bitmaps and pending messages; the handle array is nulled, so call this only once
     * the view will no longer draw.
     */
    public void recycler() {
        for (int i = 0; i < mCropIndicators.length; i++) {
            mCropIndicators[i].recycle();
            mCropIndicators[i] = null;
        }
        mCropIndicators = null;
        if (mFrameBitmap != null && !mFrameBitmap.isRecycled()) {
            mFrameBitmap.recycle();
            mFrameBitmap = null;
        }
        if (mDialyBitmap != null && !mDialyBitmap.isRecycled()) {
            mDialyBitmap.recycle();
            mDialyBitmap = null;
        }
        mLockingBitmap.recycle();
        mLockingBitmap = null;
        mLockingNoBitmap.recycle();
        mLockingNoBitmap = null;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * True when the model differs from the snapshot taken in setBitmap; the crop is compared only
     * by width and height.
     */
    public boolean isChange() {
        return mCenterX != mDataModel.getCenterX() || mCenterY != mDataModel.getCenterY() || mIsMirrorH != mDataModel.isMirrorH() || mIsMirrorV != mDataModel.isMirrorV() || mAngle != mDataModel.getAngle() || mScale != mDataModel.getScale() || mCrop.width() != mDataModel.getCrop().width() || mCrop.height() != mDataModel.getCrop().height() || mBgColor != mDataModel.getBgColor();
    }

    /**
     * RESET and SCALE drop the cached frame and zero the size and rects so onDraw refits and
     * redraws the frame at the new geometry; both also clear corner-drag mode.
     */
    public void refresh(int refreshType) {
        if (refreshType == REFRESH_TYPE_RESET) {
            if (mFrameBitmap != null && !mFrameBitmap.isRecycled()) {
                mFrameBitmap.recycle();
                mFrameBitmap = null;
            }
            mWidth = 0;
            mHeight = 0;
            mShowRect.set(0, 0, 0, 0);
            mAngleRect.set(0, 0, 0, 0);
            mTypeCropIndicator = 0;
        } else if (refreshType == REFRESH_TYPE_SCALE) {
            if (mFrameBitmap != null && !mFrameBitmap.isRecycled()) {
                mFrameBitmap.recycle();
                mFrameBitmap = null;
            }
            mWidth = 0;
            mHeight = 0;
            mShowRect.set(0, 0, 0, 0);
            mAngleRect.set(0, 0, 0, 0);
            mTypeCropIndicator = 0;
        }
        invalidate();
    }

    /**
     * Rolls the model back to the snapshot taken in setBitmap.
     */
    public void restoreData() {
        mDataModel.setCenterX(mCenterX);
        mDataModel.setCenterY(mCenterY);
        mDataModel.setAngle(mAngle);
        mDataModel.setScale(mScale);
        mDataModel.setCrop(mCrop);
        mDataModel.setMirrorH(mIsMirrorH);
        mDataModel.setMirrorV(mIsMirrorV);
        mDataModel.setBgColor(mBgColor);
    }

    /**
     * Notified when a press lands on a corner handle.
     */
    public interface OnCropListener {
        void onClickCropIndicator();
    }

    public void setListener(OnCropListener listener) {
        mListener = listener;
    }

    public void setDataModel(EditDataModel dataModel) {
        mDataModel = dataModel;
        invalidate();
    }

    /**
     * Needs the data model already set; snapshots it for isChange and restoreData, unlocks, and
     * resets the layout.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mCenterX = mDataModel.getCenterX();
        mCenterY = mDataModel.getCenterY();
        mAngle = mDataModel.getAngle();
        mScale = mDataModel.getScale();
        mIsMirrorH = mDataModel.isMirrorH();
        mIsMirrorV = mDataModel.isMirrorV();
        // Copied so the snapshot is a separate RectF from the one the model returns.
        mCrop = new RectF(mDataModel.getCrop());
        mBgColor = mDataModel.getBgColor();

        mIsLocking = false;
        refresh(REFRESH_TYPE_RESET);
        invalidate();
    }
}
