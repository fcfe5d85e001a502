/*
 * Draws an editable frame over a media item and turns touch gestures into geometry changes that it
 * reports to an OnDragListener. It works in one of two modes, chosen by mIsMorph. In rectangle
 * mode it keeps a rect plus a rotation angle, set through setData(RectF, float). In morph mode it
 * keeps a quadrilateral of four free corners, set through setData(ArrayList, float). onTouchEvent
 * sends one-finger events to delete, control-handle rotate and scale, corner drag or move, and
 * sends two-finger events to pinch scaling and twist rotation. Angles near right angles and sizes
 * near the listener's reference size snap with a vibration, and a handler message sent 500 ms
 * later releases the snap lock.
 */
package com.dalrivio.deluxe.multitrack.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;

import app.util.helpers.GeneralHelpers;
import app.ui.drag.EditDragMediaHandler;

import java.util.ArrayList;
import java.util.Locale;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * 双指缩放，单指移动
 */
public class EditDragMediaView extends View {

    /**
     * Sizes below this fraction of the listener's reference size are pushed back up; with a
     * reference width of 1000 the smallest allowed width is 50.
     */
    private static final float MIN_SCALE = 0.05f;//最小缩放倍数
    /**
     * An angle whose remainder modulo CORRECT_ANGLE is below ANGLE_DOWN or above ANGLE_UP lies
     * within 5 degrees of a multiple of 90 and is snapped to it; for example 87 snaps to 90 and -3
     * snaps to 0.
     */
    private static final int ANGLE_DOWN = 5;
    private static final int ANGLE_UP = 85;
    private static final int CORRECT_ANGLE = 90;
    /**
     * Used two ways: times 6 it gives the 90 px window for size snapping, and on its own it is the
     * 15 degree twist needed to leave a two-finger snap.
     */
    private static final int CORRECT_DISTANCE = 15;
    /**
     * With a reference width of 1000 the largest allowed width is 6000.
     */
    private static final float MAX_SCALE = 6f;//最大缩放倍数
    /**
     * A two-finger twist must pass this many degrees before rotation starts; the start angle is
     * then re-based, so the item does not jump by 30 degrees.
     */
    private static final int ANGLE_ENABLED = 30;//超过此值时才会启用自由模式
    /**
     * Sent 500 ms after each snap; when it arrives, onHandlerMessage clears mCorrectAngle so the
     * item can move freely again.
     */
    private static final int MSG_ANGLE = 22;
    /**
     * Half the side of the square hit box around each morph corner, so each box is 80 by 80;
     * isContains widens every box by a further 20 on each side.
     */
    private final float mMorphValue = 40.0F;
    /**
     * Corner hit boxes, rebuilt on every drawPointF, so touchOneDown tests against the corners as
     * they were last drawn, in coordinates without the view offset.
     */
    private final RectF mLtRectF = new RectF();
    private final RectF mRtRectF = new RectF();
    private final RectF mRbRectF = new RectF();
    private final RectF mLbRectF = new RectF();
    /**
     * The four morph corners, indexed 0 to 3 to match the Lt, Rt, Rb and Lb hit boxes, stored
     * without mTranX/mTranY and with rotation already applied.
     */
    private final ArrayList<PointF> mShowPointFList = new ArrayList<>();

    /**
     * Snapshot of mShowRect taken when a gesture starts; every move rebuilds the rect from it, so
     * scale and offset are relative to the start and do not compound.
     */
    private final RectF mTempShowRectF = new RectF();
    /**
     * Snapshot of the four corners taken on ACTION_DOWN; the morph moves add offsets to these
     * copies and write the result into mShowPointFList.
     */
    private final ArrayList<PointF> mTempPointFList = new ArrayList<>();
    /**
     * Raw screen position of the first finger at ACTION_DOWN. After a two-finger snap it is set to
     * (-1000, -1000) as a signal to re-base the pinch on the next move.
     */
    private final PointF mDownPoint = new PointF();
    /**
     * The down point with the view offset removed, i.e. in the same coordinates as the stored
     * corners.
     */
    private final PointF mConvertPoint = new PointF();
    /**
     * Rect centre in screen coordinates at ACTION_DOWN; the control handle scales and rotates
     * about it.
     */
    private final PointF centerPointF = new PointF();
    private final Handler mHandler;
    private Context mContext;
    /**
     * Unrotated item rect in stored coordinates; mAngle is applied about its centre and
     * mTranX/mTranY are added only when drawing and hit testing.
     */
    private RectF mShowRect;
    private OnDragListener mListener;
    private Paint mPaint;
    private Paint mTextPain;
    private Matrix mMatrix;
    /**
     * Offset added to stored coordinates to get view coordinates, set through setTranX.
     */
    private float mTranX = 0f;
    private float mTranY = 0f;
    private GestureDetector mGestureDetector;
    private Bitmap mDeleteBitmap; /*删除的 Bitmap*/
    private Bitmap mControlBitmap; /*控制的 Bitmap*/
    private RectF mDeleteRectF;
    private RectF mControlRectF;
    private final RectF mDrawRectF = new RectF();
    /**
     * Rotation in degrees. The gesture paths keep it within (-360, 360) through % 360, while
     * setData and setAngle store any value as given.
     */
    private float mAngle = 0;
    private boolean mLockAngle = false;
    private boolean mLockSize = false;//禁止缩放
    private boolean mShowAngle = false;
    private boolean mLimitArea = false;//不能滑出区域
    private boolean mIsButton = false;
    private boolean mIsMorph = false;

    /*是否已经校准过一次角度-用于限制连续校准角度*/
    private boolean mCorrectAngle = false;

    /**
     * mAngle captured at gesture start; gesture angles are computed as this value plus the
     * finger's change in angle.
     */
    private float mTempAngle = 0;
    /**
     * Scale ratio of the current gesture relative to mTempShowRectF, not relative to the previous
     * move.
     */
    private float mScale = 1F;
    /**
     * Set when a second finger lands and cleared only by the next ACTION_DOWN, so one-finger
     * events left after lifting a finger are ignored.
     */
    private boolean mTwoPoint = false;
    private boolean mEnabledAngle = false;

    /**
     * Angle in whole degrees of the line between the two fingers at the start of a pinch, or after
     * re-basing.
     */
    private int mStartAngle = 0;
    private double mStartLen;
    /**
     * Hit results computed on ACTION_DOWN; they pick which branch handles each one-finger MOVE.
     */
    private boolean mClickDelete = false;
    private boolean mClickControl = false;

    private boolean mClickLt = false;
    private boolean mClickRt = false;
    private boolean mClickRb = false;
    private boolean mClickLb = false;

    public EditDragMediaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The handler delivers MSG_ANGLE back to onHandlerMessage on the thread that builds the
        // view.
        mHandler = new Handler(new EditDragMediaHandler(this));
        init(context);
    }

    public EditDragMediaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both constructors create the handler before init; the touch code sends MSG_ANGLE through
        // it.
        mHandler = new Handler(new EditDragMediaHandler(this));
        init(context);
    }

    private PointF convertPoint(float x, float y) {
        // Only the translation is removed, not the rotation, because morph corners are stored
        // already rotated; for an offset of (100, 50), the touch (300, 200) maps to (200, 150).
        // The shared mMatrix is reset here.
        float[] point = new float[]{x, y};
        mMatrix.reset();
        mMatrix.postTranslate(-mTranX, -mTranY);
        mMatrix.mapPoints(point, point);
        return new PointF(point[0], point[1]);
    }

    public boolean onHandlerMessage(Message msg) {
        if (msg.what == MSG_ANGLE) {
            mCorrectAngle = false;
        }
        // Returning false lets the Handler run its own handleMessage as well, following the
        // Handler.Callback contract.
        return false;
    }

    public PointF getCenter() {
        // In morph mode the centre is where the diagonals 0-2 and 1-3 cross, in stored coordinates
        // without the offset; rectangle mode adds mTranX/mTranY. (0, 0) is returned when there are
        // fewer than four corners or no crossing.
        if (mIsMorph) {
            if (mShowPointFList.size() > 3) {
                PointF pointFa = mShowPointFList.get(0);
                PointF pointFc = mShowPointFList.get(1);
                PointF pointFb = mShowPointFList.get(2);
                PointF pointFd = mShowPointFList.get(3);
                PointF point = getIntersectPoint(pointFa, pointFb, pointFc, pointFd);
                if (point != null) {
                    return point;
                }
            }
            return new PointF(0, 0);
        } else {
            return new PointF(mShowRect.centerX() + mTranX, mShowRect.centerY() + mTranY);
        }
    }

    public PointF getIntersectPoint(PointF pointFa, PointF pointFb, PointF pointFc, PointF pointFd) {
        // The public form allows one retry with the points paired the other way.
        return getIntersectPoint(pointFa, pointFb, pointFc, pointFd, true);
    }

    private PointF getIntersectPoint(PointF pointFa, PointF pointFb, PointF pointFc, PointF pointFd, boolean retry) {

        // Each line is written as k*x + b*y = c with k = ya - yb and b = xb - xa; D is the
        // determinant and the crossing comes from Cramer's rule. Example: a(0,0), b(2,2), c(0,2),
        // d(2,0) give D = -8 and the crossing (1, 1). Near-parallel lines with |D| below 1e-5
        // return null.
        double k1 = pointFa.y - pointFb.y;
        double b1 = pointFb.x - pointFa.x;
        double c1 = pointFa.y * b1 + pointFa.x * k1;
        double k2 = pointFc.y - pointFd.y;
        double b2 = pointFd.x - pointFc.x;
        double c2 = pointFc.y * b2 + pointFc.x * k2;
        double D = k1 * b2 - k2 * b1;
        double x, y;
        //平行判断，斜率相等时平行或重合
        if (Math.abs(D) < 1.0E-5F) {
            return null;
        } else {
            //求交点
            x = b1 * -1.0 / D * c2 + b2 / D * c1;
            y = k1 / D * c2 + k2 * -1.0 / D * c1;
        }

        // Bounding box of all four input points, used to reject a crossing of the extended lines
        // that lies outside the shape.
        float minX = Math.min(pointFa.x, Math.min(pointFb.x, Math.min(pointFc.x, pointFd.x)));
        float maxX = Math.max(pointFa.x, Math.max(pointFb.x, Math.max(pointFc.x, pointFd.x)));
        float minY = Math.min(pointFa.y, Math.min(pointFb.y, Math.min(pointFc.y, pointFd.y)));
        float maxY = Math.max(pointFa.y, Math.max(pointFb.y, Math.max(pointFc.y, pointFd.y)));

        // A crossing outside the bounding box of the four points means the caller paired the
        // corners wrongly. The call is retried once with the pairs a-c and b-d. If that pair is
        // also parallel or also crosses outside, null comes back.
        if (x < minX || x > maxX || y < minY || y > maxY) {
            return retry ? getIntersectPoint(pointFa, pointFc, pointFb, pointFd, false) : null;
        }

        return new PointF((float) x, (float) y);

    }

    public boolean isLockAngle() {
        return mLockAngle;
    }

    public boolean isLockSize() {
        return mLockSize;
    }

    private void drawPointF(Canvas canvas) {
        // Needs all four corners; before setData(list) the list is empty and nothing is drawn.
        if (mShowPointFList.size() < 4) {
            return;
        }
        PointF pointF1 = mShowPointFList.get(0);
        PointF pointF2 = mShowPointFList.get(1);
        PointF pointF3 = mShowPointFList.get(2);
        PointF pointF4 = mShowPointFList.get(3);
        mMatrix.reset();
        // The outline and handles are drawn with only this view's translation, since setMatrix
        // replaces the canvas matrix instead of adding to it.
        mMatrix.postTranslate(mTranX, mTranY);
        canvas.save();
        canvas.setMatrix(mMatrix);
        canvas.drawLine(pointF1.x, pointF1.y, pointF2.x, pointF2.y, mPaint);
        canvas.drawLine(pointF2.x, pointF2.y, pointF3.x, pointF3.y, mPaint);
        canvas.drawLine(pointF3.x, pointF3.y, pointF4.x, pointF4.y, mPaint);
        canvas.drawLine(pointF4.x, pointF4.y, pointF1.x, pointF1.y, mPaint);

        // Hit boxes are refreshed as a side effect of drawing, so a touch tests the corner
        // positions from the last onDraw.
        mLtRectF.set(pointF1.x - mMorphValue, pointF1.y - mMorphValue, pointF1.x + mMorphValue, pointF1.y + mMorphValue);
        mRtRectF.set(pointF2.x - mMorphValue, pointF2.y - mMorphValue, pointF2.x + mMorphValue, pointF2.y + mMorphValue);
        mRbRectF.set(pointF3.x - mMorphValue, pointF3.y - mMorphValue, pointF3.x + mMorphValue, pointF3.y + mMorphValue);
        mLbRectF.set(pointF4.x - mMorphValue, pointF4.y - mMorphValue, pointF4.x + mMorphValue, pointF4.y + mMorphValue);

        // mPaint is shared with the frame stroke, so it is switched to FILL for the 20 px corner
        // dots and set back to STROKE afterwards.
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(pointF1.x, pointF1.y, 20, mPaint);
        canvas.drawCircle(pointF2.x, pointF2.y, 20, mPaint);
        canvas.drawCircle(pointF3.x, pointF3.y, 20, mPaint);
        canvas.drawCircle(pointF4.x, pointF4.y, 20, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.restore();

    }

    /**
     * 绘制可点击矩形框
     */
    private void drawRectF(Canvas canvas) {
        // A rect of zero or negative width, such as the one left by reset(), draws nothing.
        if (mShowRect.width() <= 0)
            return;
        mMatrix.reset();
        // Rotates about the rect centre and then translates; isContains applies the inverse of
        // this order to map touches back.
        mMatrix.postRotate(mAngle, mShowRect.centerX(), mShowRect.centerY());
        mMatrix.postTranslate(mTranX, mTranY);
        canvas.save();
        canvas.setMatrix(mMatrix);
        // The frame is inset by the stroke width so the 3 px stroke stays within the item bounds.
        float BOUNDARY = mPaint.getStrokeWidth();
        mDrawRectF.set(mShowRect.left + BOUNDARY,
                mShowRect.top + BOUNDARY,
                mShowRect.right - BOUNDARY,
                mShowRect.bottom - BOUNDARY);
        canvas.drawRect(mDrawRectF, mPaint);
        // 画出删除按钮
        if (mIsButton) {
            // The delete and control rects are rebuilt on every draw from the delete bitmap's size
            // and the rect's top-left and bottom-right corners, and are drawn in the rotated
            // frame. touchOneDown hit-tests these same rects, so they keep their last drawn values
            // while mIsButton is false.
            GeneralHelpers.setRectFromFormula(mDeleteBitmap.getHeight(), 2.0F, mShowRect.top,
                    mDeleteRectF,
                    mShowRect.left - mDeleteBitmap.getWidth() / 2.0F,
                    mShowRect.top - mDeleteBitmap.getHeight() / 2.0F,
                    mShowRect.left + mDeleteBitmap.getWidth() / 2.0F);
            // 画出旋转 缩放按钮
            GeneralHelpers.setRectFromFormula(mDeleteBitmap.getHeight(), 2.0F, mShowRect.bottom,
                    mControlRectF,
                    mShowRect.right - mDeleteBitmap.getWidth() / 2.0F,
                    mShowRect.bottom - mDeleteBitmap.getHeight() / 2.0F,
                    mShowRect.right + mDeleteBitmap.getWidth() / 2.0F);
            canvas.drawBitmap(mDeleteBitmap, null, mDeleteRectF, mPaint);
            canvas.drawBitmap(mControlBitmap, null, mControlRectF, mPaint);
        }
        canvas.restore();
    }

    private int getDeg(MotionEvent event) {
        // Returns the angle of the line from pointer 0 to pointer 1 as atan2 in whole degrees,
        // from -180 to 180; a second finger equally far right and below gives 45. It returns 0
        // when the id guard trips or getX/getY throw.
        int pointCount = event.getPointerCount();
        int first = event.getPointerId(0);
        int second = event.getPointerId(1);
        if (first > pointCount || second > pointCount) {
            return 0;
        }
        try {
            Point firstPoint = new Point((int) event.getX(0), (int) event.getY(0));
            Point secondPoint = new Point((int) event.getX(1), (int) event.getY(1));
            int xOffset = secondPoint.x - firstPoint.x;
            int yOffset = secondPoint.y - firstPoint.y;
            double value = Math.atan2(yOffset, xOffset);
            return (int) (value * 180 / Math.PI);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return 0;
    }


    private double getDistance(MotionEvent event) {
        // Straight-line distance between the two pointers, using coordinates truncated to int;
        // points (0,0) and (30,40) give 50. The id guard returns mStartLen, which makes the scale
        // ratio 1, and an exception returns 0.
        int pointCount = event.getPointerCount();
        int first = event.getPointerId(0);
        int second = event.getPointerId(1);
        if (first > pointCount || second > pointCount) {
            return mStartLen;
        }
        try {
            int px = Math.abs((int) event.getX(0) - (int) event.getX(1));
            int py = Math.abs((int) event.getY(0) - (int) event.getY(1));

            return Math.sqrt(px * px + py * py);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return 0;
    }

    private void init(Context context) {
        mContext = context;
        mShowRect = new RectF();
        mControlRectF = new RectF();
        mDeleteRectF = new RectF();
        mMatrix = new Matrix();
        // Both button bitmaps are decoded once here and reused by every draw.
        mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b58);
        mControlBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b57);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3f);
        mPaint.setColor(getResources().getColor(R.color.ni));
        mTextPain = new Paint();
        mTextPain.setAntiAlias(true);
        mTextPain.setColor(Color.WHITE);
        mTextPain.setTextAlign(Paint.Align.CENTER);
        // Text size is 16 dp converted to pixels; this paint draws the degree label in onDraw.
        mTextPain.setTextSize(CoreUtils.dip2px(mContext, 16));
        // The detector only supplies single-tap confirmation, through MyGestureDetector.
        mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());
    }

    /**
     * 判断x，y是否在矩阵物品上
     */
    private boolean isContains(RectF rectF, float x, float y, boolean isMove) {
        // Maps a view-space touch back into stored coordinates by removing the offset and, when
        // isMove is true, undoing the rotation about the rect centre. Morph corners pass false
        // because they are stored already rotated.
        float[] point = new float[]{x, y};
        mMatrix.reset();
        mMatrix.postTranslate(-mTranX, -mTranY);
        // For the rotated rect buttons, the point is also turned back by mAngle about the rectangle
        // centre. Morph corners pass false because they are stored already rotated.
        if (isMove)
            mMatrix.postRotate(-mAngle, mShowRect.centerX(), mShowRect.centerY());
        mMatrix.mapPoints(point, point);
        // A 20 px tolerance on every side; left and top are inclusive, right and bottom exclusive.
        // For a box spanning 0 to 40 with no offset or rotation, x = 55 hits and x = 60 misses.
        float value = 20;
        return point[0] >= rectF.left - value && point[0] < rectF.right + value && point[1] >= rectF.top - value && point[1] < rectF.bottom + value;
    }

    /**
     * 单指控制缩放与旋转
     */
    private void touchOneControl(MotionEvent event) {
        // The scale is the touch's current distance from centerPointF divided by its distance at
        // ACTION_DOWN, and the rotation is the change in the touch's angle about that centre.
        // Example: down 100 px right of the centre, moved to 150 px below it gives scale 1.5 and
        // +90 degrees, since screen y grows downward.
        float standardWidth = mListener.getWidth();
        float standardHeight = mListener.getHeight();
        // 获取触屏点到中心点的距离
        double v1 = Math.pow(mDownPoint.x - centerPointF.x, 2);
        double v2 = Math.pow(mDownPoint.y - centerPointF.y, 2);
        double v = Math.sqrt(v1 + v2);

        // 获取新的触屏点到中心点的距离
        double v3 = Math.pow(event.getX() - centerPointF.x, 2);
        double v4 = Math.pow(event.getY() - centerPointF.y, 2);
        // 获取新的线段与原线段的比值-用于缩放
        float values = (float) (Math.sqrt(v3 + v4) / v);

        // After a snap, scale is held at 1 until the ratio leaves the 0.7 to 1.3 band; leaving the
        // band drops the lock and its pending message at once.
        if (mCorrectAngle) {//已校准过
            if (values < 0.7 || values > 1.3) {//开始关闭角度校准
                mHandler.removeMessages(MSG_ANGLE);
                mCorrectAngle = false;
                mScale = values;
            } else {
                mScale = 1;
            }
        } else {
            mScale = values;
        }
        // Applied after the snap check, so a locked size stays at 1 whatever the ratio.
        if (mLockSize)//禁止缩放，仅旋转
            mScale = 1;

        // 在-PI到PI之间
        double u = Math.atan2(event.getY() - centerPointF.y,
                event.getX() - centerPointF.x);
        // Both atan2 results lie in -PI to PI, so their difference spans -360 to 360 degrees
        // before mTempAngle is added.
        double v0 = Math.atan2(mDownPoint.y - centerPointF.y, mDownPoint.x
                - centerPointF.x);

        // 相对按下点的旋转角度
        float newAngle = (float) ((float) (u - v0) * 180F / Math.PI);
        // 只在本次计算中使用，不改写 mTempAngle
        float tempAngle = mTempAngle;
        newAngle += tempAngle;
        // When the angle is locked, tempAngle stays at mTempAngle, so the rotation is unchanged
        // and only scaling applies.
        if (!mLockAngle) {
            // Snapping is tried only while the current angle sits 5 to 85 degrees past a right
            // angle, so an item already near one is not snapped again at once. For example, at
            // mAngle 84 a move to 86 snaps to 90.
            if (!mCorrectAngle && (Math.abs(mAngle % CORRECT_ANGLE) >= ANGLE_DOWN && Math.abs(mAngle % CORRECT_ANGLE) <= ANGLE_UP)) {
                float angle = newAngle % CORRECT_ANGLE;
                // Java % keeps the sign of the dividend, so a negative angle gives a negative
                // remainder; that is why the two signs are rounded separately below.
                if (Math.abs(angle) < ANGLE_DOWN || Math.abs(angle) > ANGLE_UP) {
                    //校准到最近的角度
                    int changeAngle = (int) newAngle;
                    // The float angle is truncated toward zero first: 88.7 becomes 88, whose
                    // remainder 88 is above 85, giving 0 * 90 + 90 = 90. -3 gives remainder -3,
                    // above -5, and rounds to 0.
                    if (newAngle > 0) {
                        if (changeAngle % CORRECT_ANGLE < ANGLE_DOWN) {
                            changeAngle = changeAngle / CORRECT_ANGLE * CORRECT_ANGLE;
                        } else if (changeAngle % CORRECT_ANGLE > ANGLE_UP) {
                            changeAngle = changeAngle / CORRECT_ANGLE * CORRECT_ANGLE + CORRECT_ANGLE;
                        }
                    } else {
                        if (changeAngle % CORRECT_ANGLE > -ANGLE_DOWN) {
                            changeAngle = changeAngle / CORRECT_ANGLE * CORRECT_ANGLE;
                        } else if (changeAngle % CORRECT_ANGLE < -ANGLE_UP) {
                            changeAngle = changeAngle / CORRECT_ANGLE * CORRECT_ANGLE - CORRECT_ANGLE;
                        }
                    }
                   // A snap vibrates, sets the lock, schedules its release in 500 ms, and rebuilds
                   // the rect from the snapshot with the current scale. The rect itself carries no
                   // rotation.
                   vibration();
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    mAngle = changeAngle % 360;
                    mMatrix.reset();
                    mMatrix.postScale(mScale, mScale, mTempShowRectF.centerX(), mTempShowRectF.centerY());
                    mMatrix.mapRect(mShowRect, mTempShowRectF);

                    // Returns straight away, so size snapping is not applied on the same move as
                    // an angle snap.
                    if (mListener.onRectChange(mShowRect, mAngle)) {
                        invalidate();
                    }
                    return;
                }
            }
            tempAngle = newAngle;
        }
        //角度相应增加，角度设置到控件
        if (!mCorrectAngle) {
            // These flags are taken on the rect before this move's scale. Each is true when that
            // side was more than 90 px from the reference, so a size snap below fires only on the
            // move that brings the side into the window.
            boolean isWidth = Math.abs(mShowRect.width() - standardWidth) > CORRECT_DISTANCE * 6;
            boolean isHeight = Math.abs(mShowRect.height() - standardHeight) > CORRECT_DISTANCE * 6;
            boolean isWidth2Height = Math.abs(mShowRect.width() - standardHeight) > CORRECT_DISTANCE * 6;
            boolean isHeight2Width = Math.abs(mShowRect.height() - standardWidth) > CORRECT_DISTANCE * 6;

            // % 360 keeps the sign: 370 becomes 10 and -370 becomes -10.
            mAngle = tempAngle % 360;
            mMatrix.reset();
            //缩放角度，相对下新的矩阵的中心点
            mMatrix.postScale(mScale, mScale, mTempShowRectF.centerX(), mTempShowRectF.centerY());
            mMatrix.mapRect(mShowRect, mTempShowRectF);
            // Only one clamp branch runs per move, checked in the order min width, min height, max
            // width, max height. Each branch derives a replacement size from the reference size
            // times the limit and the aspect ratio wh, and passes it with the current centre to
            // GeneralHelpers.setRectCentered.
            float wh = mShowRect.width() / mShowRect.height();
            if (mShowRect.width() < standardWidth * MIN_SCALE) {
                float minHeight = standardHeight * MIN_SCALE;
                float minWidth = minHeight / (wh);
                GeneralHelpers.setRectCentered(mShowRect, minWidth / 2, mShowRect,
                        mShowRect.centerX() - minHeight / 2,
                        mShowRect.centerY() - minWidth / 2,
                        mShowRect.centerX() + minHeight / 2);
            } else if (mShowRect.height() < standardHeight * MIN_SCALE) {
                float minHeight = standardHeight * MIN_SCALE;
                float minWidth = minHeight * wh;
                GeneralHelpers.setRectCentered(mShowRect, minHeight / 2, mShowRect,
                        mShowRect.centerX() - minWidth / 2,
                        mShowRect.centerY() - minHeight / 2,
                        mShowRect.centerX() + minWidth / 2);
            } else if (mShowRect.width() > standardWidth * MAX_SCALE) {
                float maxHeight = standardHeight * MAX_SCALE;
                float maxWidth = maxHeight / (wh);
                GeneralHelpers.setRectCentered(mShowRect, maxWidth / 2, mShowRect,
                        mShowRect.centerX() - maxHeight / 2,
                        mShowRect.centerY() - maxWidth / 2,
                        mShowRect.centerX() + maxHeight / 2);
            } else if (mShowRect.height() > standardHeight * MAX_SCALE) {
                float maxHeight = standardHeight * MAX_SCALE;
                float maxWidth = maxHeight * wh;
                GeneralHelpers.setRectCentered(mShowRect, maxHeight / 2, mShowRect,
                        mShowRect.centerX() - maxWidth / 2,
                        mShowRect.centerY() - maxHeight / 2,
                        mShowRect.centerX() + maxWidth / 2);
            }
            // Size snapping runs only when the angle is exactly 0 or 180, or exactly 90 or 270.
            // That happens when the item is unrotated or after an angle snap, because snapped
            // angles are whole multiples of 90.
            if (Math.abs(mAngle) == 0 || Math.abs(mAngle) == 180) {//0 or 180
                if (isWidth && Math.abs(mShowRect.width() - standardWidth) < CORRECT_DISTANCE * 6) {
                    //调整一定角度，达到制定尺寸
                    float dx = (mShowRect.width() - standardWidth) / 2;
                    // Shrinks the rect about its centre to the reference width while keeping the
                    // aspect ratio. For a reference width of 1000 and a rect of 1060 by 530, dx =
                    // 30 and dy = (530 - 500) / 2 = 15, giving 1000 by 500.
                    float dy = (mShowRect.height() - standardWidth / (mShowRect.width() / mShowRect.height())) / 2;
                    mShowRect.left += dx;
                    mShowRect.right -= dx;
                    mShowRect.top += dy;
                    mShowRect.bottom -= dy;
                   vibration();
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                } else if (isHeight && Math.abs(mShowRect.height() - standardHeight) < CORRECT_DISTANCE * 6) {
                    //调整一定角度，达到制定尺寸
                    float dx = (mShowRect.height() - standardHeight) / 2;
                    // The same shrink keyed on height: with a reference height of 800 and a rect
                    // of 850 by 850, dx = dy = 25, giving 800 by 800.
                    float dy = (mShowRect.width() - standardHeight * (mShowRect.width() / mShowRect.height())) / 2;
                    mShowRect.left += dy;
                    mShowRect.right -= dy;
                    mShowRect.top += dx;
                    mShowRect.bottom -= dx;
                   vibration();
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                }
            } else if (Math.abs(mAngle) == 90 || Math.abs(mAngle) == 270) {//90 270
                if (isWidth2Height && Math.abs(mShowRect.width() - standardHeight) < CORRECT_DISTANCE * 6) {
                    //调整一定角度，达到制定尺寸
                    float dx = (mShowRect.width() - standardHeight) / 2;
                    // At 90 or 270 degrees the item lies on its side, so its width is compared
                    // with the reference height and its height with the reference width.
                    float dy = (mShowRect.height() - standardHeight / (mShowRect.width() / mShowRect.height())) / 2;
                    mShowRect.left += dx;
                    mShowRect.right -= dx;
                    mShowRect.top += dy;
                    mShowRect.bottom -= dy;
                    vibration();
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                } else if (isHeight2Width && Math.abs(mShowRect.height() - standardWidth) < CORRECT_DISTANCE * 6) {
                    //调整一定角度，达到制定尺寸
                    float dx = (mShowRect.height() - standardWidth) / 2;
                    float dy = (mShowRect.width() - standardWidth * (mShowRect.width() / mShowRect.height())) / 2;
                    mShowRect.left += dy;
                    mShowRect.right -= dy;
                    mShowRect.top += dx;
                    mShowRect.bottom -= dx;
                    vibration();
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                }
            }
            // A true result from the listener asks for another frame, so only then is the view
            // redrawn.
            if (mListener.onRectChange(mShowRect, mAngle)) {
                invalidate();
            }
        }
    }

    /**
     * 控制圆点按下的初始状态，用于做为后续的数据初值
     */
    private void touchOneDown(MotionEvent event) {
        // Records the gesture's start state; all later moves measure from these snapshots. The hit
        // flags below decide the branch in this order: delete, then control, then a corner, then a
        // plain move.
        centerPointF.set(mShowRect.centerX() + mTranX, mShowRect.centerY() + mTranY);
        mDownPoint.set(event.getX(), event.getY());
        mTempAngle = mAngle;
        mTempShowRectF.set(mShowRect);
        mTwoPoint = false;
        mEnabledAngle = false;
        mClickDelete = isContains(mDeleteRectF, mDownPoint.x, mDownPoint.y, true);
        mClickControl = isContains(mControlRectF, mDownPoint.x, mDownPoint.y, true);

        mClickLt = false;
        mClickRt = false;
        mClickRb = false;
        mClickLb = false;

        // Morph mode relies on mShowPointFList holding four points, which setData(list)
        // guarantees; the four snapshot points are created once and reused afterwards.
        if (mIsMorph) {
            if (mTempPointFList.size() < 4) {
                mTempPointFList.add(new PointF());
                mTempPointFList.add(new PointF());
                mTempPointFList.add(new PointF());
                mTempPointFList.add(new PointF());
            }
            for (int i = 0; i < 4; i++) {
                mTempPointFList.get(i).set(mShowPointFList.get(i));
            }

            // Corner boxes are tested with isMove set to false, because the stored corners already
            // include rotation.
            mClickLt = isContains(mLtRectF, mDownPoint.x, mDownPoint.y, false);
            mClickRt = isContains(mRtRectF, mDownPoint.x, mDownPoint.y, false);
            mClickRb = isContains(mRbRectF, mDownPoint.x, mDownPoint.y, false);
            mClickLb = isContains(mLbRectF, mDownPoint.x, mDownPoint.y, false);

            mConvertPoint.set(convertPoint(mDownPoint.x, mDownPoint.y));
        }
        invalidate();
    }

    /**
     * 位移处理
     */
    private void touchOneMove(MotionEvent event) {
        // In morph mode the whole quadrilateral moves by the finger's offset from the down point,
        // in stored coordinates. In rectangle mode the snapshot rect is shifted by the raw finger
        // delta.
        float standardWidth = mListener.getWidth();
        float standardHeight = mListener.getHeight();
        if (mIsMorph) {
            PointF currentOffsetPoint = convertPoint(event.getX(), event.getY());
            float offsetX = currentOffsetPoint.x - mConvertPoint.x;
            float offsetY = currentOffsetPoint.y - mConvertPoint.y;
            for (int i = 0; i < 4; i++) {
                PointF pointF = mTempPointFList.get(i);
                mShowPointFList.get(i).set(pointF.x + offsetX, pointF.y + offsetY);
            }
            if (mListener.onPointFChange(mShowPointFList, mAngle)) {
                invalidate();
            }
        } else {
            // 平移处理
            float dx = event.getX() - mDownPoint.x;
            float dy = event.getY() - mDownPoint.y;
            mShowRect.set(mTempShowRectF.left + dx, mTempShowRectF.top
                    + dy, mTempShowRectF.right + dx, mTempShowRectF.bottom
                    + dy
            );
            // Keeps at least 1 px of the rect within 0 to the reference size, correcting only one
            // edge per move. With a reference width of 1000 and left dragged to 1200, temp is 201
            // and left becomes 999.
            if (mLimitArea) {//不能滑出区域
                if (mShowRect.left > standardWidth - 1) {//最少留一个像素点在可滑行区域
                    float temp = mShowRect.left - standardWidth + 1;
                    mShowRect.set(mShowRect.left - temp, mShowRect.top, mShowRect.right - temp, mShowRect.bottom);
                } else if (mShowRect.right < 1) {
                    float temp = mShowRect.right;
                    mShowRect.set(mShowRect.left - temp, mShowRect.top, mShowRect.right - temp, mShowRect.bottom);
                } else if (mShowRect.top > standardHeight - 1) {
                    float temp = mShowRect.top - standardHeight + 1;
                    mShowRect.set(mShowRect.left, mShowRect.top - temp, mShowRect.right, mShowRect.bottom - temp);
                } else if (mShowRect.bottom < 1) {
                    float temp = mShowRect.bottom;
                    mShowRect.set(mShowRect.left, mShowRect.top - temp, mShowRect.right, mShowRect.bottom - temp);
                }
            }
            if (mListener.onRectChange(mShowRect, mAngle)) {
                invalidate();
            }
        }
    }

    private void touchOnePointFControl(MotionEvent event) {
        // Moves only one corner, by the finger's offset from the down point, and leaves the other
        // three at their snapshot positions. If hit boxes overlap, the first flag in Lt, Rt, Rb,
        // Lb order wins.
        PointF currentOffsetPoint = convertPoint(event.getX(), event.getY());
        float offsetX = currentOffsetPoint.x - mConvertPoint.x;
        float offsetY = currentOffsetPoint.y - mConvertPoint.y;
        if (mClickLt) {
            PointF pf = mTempPointFList.get(0);
            mShowPointFList.get(0).set(pf.x + offsetX, pf.y + offsetY);
        } else if (mClickRt) {
            PointF pf = mTempPointFList.get(1);
            mShowPointFList.get(1).set(pf.x + offsetX, pf.y + offsetY);
        } else if (mClickRb) {
            PointF pf = mTempPointFList.get(2);
            mShowPointFList.get(2).set(pf.x + offsetX, pf.y + offsetY);
        } else if (mClickLb) {
            PointF pf = mTempPointFList.get(3);
            mShowPointFList.get(3).set(pf.x + offsetX, pf.y + offsetY);
        }
        if (mListener.onPointFChange(mShowPointFList, mAngle)) {
            invalidate();
        }
    }

    /**
     * 处理单指操作
     */
    private boolean touchPointOne(MotionEvent event) {
        // The action is not masked here, since these events carry a single pointer.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOneDown(event);
                break;
            // For a gesture that had two fingers, onTouchUp was already sent when the second
            // finger lifted, so it is not sent again here.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTwoPoint) {
                    invalidate();
                    return false;
                }
                mListener.onTouchUp();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTwoPoint) {//双指操作时
                    return false;
                }
                // The delete hit is acted on during MOVE events, so each move of a gesture that
                // began on the delete box calls onDelete.
                if (mClickDelete) {
                    mListener.onDelete();
                } else if (mClickControl) { // 旋转
                    touchOneControl(event);
                } else if (mClickLt || mClickRt || mClickRb || mClickLb) {
                    touchOnePointFControl(event);
                } else { // 平移
                    touchOneMove(event);
                }
                break;
        }
        return true;
    }

    /**
     * 处理双指操作
     */
    private boolean touchPointTwo(MotionEvent event) {
        // The action is masked so that ACTION_POINTER_DOWN and ACTION_POINTER_UP are matched
        // whichever pointer index fired them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // 第二点按下时
                mCorrectAngle = false;
                mTwoPoint = true;
                mTempAngle = mAngle;
                mTempShowRectF.set(mShowRect);
                mStartLen = getDistance(event);
                mStartAngle = getDeg(event);//初始开始的角度
                mEnabledAngle = false;
                break;
            // Lifting either finger ends the pinch and reports onTouchUp. mTwoPoint stays true, so
            // the remaining finger is ignored until the next ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCorrectAngle = false;
                mHandler.removeMessages(MSG_ANGLE);
                mListener.onTouchUp();
                return false;
            case MotionEvent.ACTION_MOVE:
                double newLen = getDistance(event);
                // 校准角度后，重新记录起始数据
                if (mDownPoint.x == -1000 && mDownPoint.y == -1000) {
                    // After a snap in touchTwoRectFMove, the pinch is re-based on the snapped
                    // state so that further scaling and twisting start from it. Setting the point
                    // to (0, 0) uses up the signal.
                    mStartLen = newLen;
                    mStartAngle = getDeg(event);
                    mTempAngle = mAngle;
                    mTempShowRectF.set(mShowRect);
                    mDownPoint.set(0, 0);
                }

                //此时值是一个相对的值来做缩放
                float values = (float) (newLen / mStartLen);
                // The ratio is relative to the start of the pinch: a start of 200 px and a current
                // 300 px give 1.5.
                if (mCorrectAngle) {//已校准过
                    if (values < 0.7 || values > 1.3) {//开始关闭角度校准
                        mHandler.removeMessages(MSG_ANGLE);
                        mCorrectAngle = false;
                        mScale = values;
                    } else {
                        mScale = 1;
                    }
                } else {
                    mScale = values;
                }
                if (mLockSize)//禁止缩放，仅旋转
                    mScale = 1;
                int deg = getDeg(event);
                deg -= mStartAngle;
                // Rotation stays at 0 until the twist passes 30 degrees. Example: start 10, now 45
                // gives 35, which enables rotation and re-bases the start to 45, so a later 60
                // gives 15.
                if (!mEnabledAngle && Math.abs(deg) > ANGLE_ENABLED) {
                    mEnabledAngle = true;
                    mStartAngle = getDeg(event);
                    deg = 0;
                }
                if (!mEnabledAngle) {//未启用旋转时，角度都为0
                    deg = 0;
                }
                float newAngle = mTempAngle + deg;
                // While locked, twisting more than 15 degrees from the re-based start angle
                // releases the lock early.
                if (mCorrectAngle) {//已校准过,不做自由移动的角度
                    if (Math.abs(getDeg(event) - mStartAngle) > CORRECT_DISTANCE) {
                        mHandler.removeMessages(MSG_ANGLE);
                        mCorrectAngle = false;
                    }
                }
                if (mIsMorph) {
                    touchTwoPointFMove(newAngle);
                } else {
                    touchTwoRectFMove(newAngle);
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Scales and rotates the snapshot corners about the crossing of diagonals 0-2 and 1-3. The
     * rotation is newAngle - mTempAngle because the snapshot already includes mTempAngle. If the
     * diagonals do not cross, nothing changes. No snapping is done in morph mode.
     */
    private void touchTwoPointFMove(float newAngle) {
        PointF pf1 = mTempPointFList.get(0);
        PointF pf3 = mTempPointFList.get(2);
        PointF pf2 = mTempPointFList.get(1);
        PointF pf4 = mTempPointFList.get(3);

        PointF cp = getIntersectPoint(pf1, pf3, pf2, pf4);
        if (cp != null) {
            mAngle = newAngle;
            mMatrix.reset();
            //缩放角度，相对下新的矩阵的中心点
            mMatrix.postScale(mScale, mScale, cp.x, cp.y);
            mMatrix.postRotate(newAngle - mTempAngle, cp.x, cp.y);
            float[] point = new float[2];

            float[] previous = new float[]{pf1.x, pf1.y};
            mMatrix.mapPoints(point, previous);
            mShowPointFList.get(0).set(point[0], point[1]);

            previous = new float[]{pf2.x, pf2.y};
            mMatrix.mapPoints(point, previous);
            mShowPointFList.get(1).set(point[0], point[1]);

            previous = new float[]{pf3.x, pf3.y};
            mMatrix.mapPoints(point, previous);
            mShowPointFList.get(2).set(point[0], point[1]);

            previous = new float[]{pf4.x, pf4.y};
            mMatrix.mapPoints(point, previous);
            mShowPointFList.get(3).set(point[0], point[1]);

            // The listener's return value is not needed here, since touchPointTwo invalidates
            // after every event.
            mListener.onPointFChange(mShowPointFList, mAngle);
        }

    }

    /**
     * Applies the two-finger scale and angle to the rect, using the same right-angle and size
     * snapping as touchOneControl. The difference is that every snap also sets the (-1000, -1000)
     * signal so the pinch re-bases on the next move.
     */
    private void touchTwoRectFMove(float newAngle) {
        float standardWidth = mListener.getWidth();
        float standardHeight = mListener.getHeight();
        // A locked angle falls back to the angle at pinch start, so only scaling applies.
        if (mLockAngle)
            newAngle = mTempAngle;
        else if (!mCorrectAngle && (Math.abs(mAngle % CORRECT_ANGLE) >= ANGLE_DOWN && Math.abs(mAngle % CORRECT_ANGLE) <= ANGLE_UP)) {
            // Same window test as in touchOneControl: a remainder within 5 degrees of a multiple
            // of 90 triggers the snap, rounded separately for each sign.
            float angle = newAngle % CORRECT_ANGLE;
            if (Math.abs(angle) < ANGLE_DOWN || Math.abs(angle) > ANGLE_UP) {
                //校准到最近的角度
                int changeAngle = (int) newAngle;
                if (newAngle > 0) {
                    if (changeAngle % CORRECT_ANGLE < ANGLE_DOWN)
                        changeAngle = changeAngle / CORRECT_ANGLE * CORRECT_ANGLE;
                    else if (changeAngle % CORRECT_ANGLE > ANGLE_UP) {
                        changeAngle = changeAngle / CORRECT_ANGLE * CORRECT_ANGLE + CORRECT_ANGLE;
                    }
                } else {
                    if (changeAngle % CORRECT_ANGLE > -ANGLE_DOWN)
                        changeAngle = changeAngle / CORRECT_ANGLE * CORRECT_ANGLE;
                    else if (changeAngle % CORRECT_ANGLE < -ANGLE_UP)
                        changeAngle = changeAngle / CORRECT_ANGLE * CORRECT_ANGLE - CORRECT_ANGLE;
                }
               vibration();
                mCorrectAngle = true;
                mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                // Tells touchPointTwo to re-base its start length, angle and snapshot on the next
                // move, so the pinch continues from the snapped result.
                mDownPoint.set(-1000, -1000);
                mAngle = changeAngle % 360;
                mMatrix.reset();
                mMatrix.postScale(mScale, mScale, mTempShowRectF.centerX(), mTempShowRectF.centerY());
                mMatrix.mapRect(mShowRect, mTempShowRectF);
                mListener.onRectChange(mShowRect, mAngle);
                return;
            }
        }

        if (!mCorrectAngle) {
            boolean isWidth = Math.abs(mShowRect.width() - standardWidth) > CORRECT_DISTANCE * 6;
            boolean isHeight = Math.abs(mShowRect.height() - standardHeight) > CORRECT_DISTANCE * 6;
            boolean isWidth2Height = Math.abs(mShowRect.width() - standardHeight) > CORRECT_DISTANCE * 6;
            boolean isHeight2Width = Math.abs(mShowRect.height() - standardWidth) > CORRECT_DISTANCE * 6;
            // Like touchOneControl, the size flags above are taken before this move's scale, so a
            // size snap fires only when a side first enters the 90 px window.
            mAngle = newAngle % 360;
            mMatrix.reset();
            //缩放角度，相对下新的矩阵的中心点
            mMatrix.postScale(mScale, mScale, mTempShowRectF.centerX(), mTempShowRectF.centerY());
            mMatrix.mapRect(mShowRect, mTempShowRectF);
            float wh = mShowRect.width() / mShowRect.height();
            if (mShowRect.width() < standardWidth * MIN_SCALE) {
                float minHeight = standardHeight * MIN_SCALE;
                float minWidth = minHeight / (wh);
                GeneralHelpers.setRectCentered(mShowRect, minWidth / 2, mShowRect,
                        mShowRect.centerX() - minHeight / 2,
                        mShowRect.centerY() - minWidth / 2,
                        mShowRect.centerX() + minHeight / 2);
            } else if (mShowRect.height() < standardHeight * MIN_SCALE) {
                float minHeight = standardHeight * MIN_SCALE;
                float minWidth = minHeight * wh;
                GeneralHelpers.setRectCentered(mShowRect, minHeight / 2, mShowRect,
                        mShowRect.centerX() - minWidth / 2,
                        mShowRect.centerY() - minHeight / 2,
                        mShowRect.centerX() + minWidth / 2);
            } else if (mShowRect.width() > standardWidth * MAX_SCALE) {
                float maxHeight = standardHeight * MAX_SCALE;
                float maxWidth = maxHeight / (wh);
                GeneralHelpers.setRectCentered(mShowRect, maxWidth / 2, mShowRect,
                        mShowRect.centerX() - maxHeight / 2,
                        mShowRect.centerY() - maxWidth / 2,
                        mShowRect.centerX() + maxHeight / 2);
            } else if (mShowRect.height() > standardHeight * MAX_SCALE) {
                float maxHeight = standardHeight * MAX_SCALE;
                float maxWidth = maxHeight * wh;
                GeneralHelpers.setRectCentered(mShowRect, maxHeight / 2, mShowRect,
                        mShowRect.centerX() - maxWidth / 2,
                        mShowRect.centerY() - maxHeight / 2,
                        mShowRect.centerX() + maxWidth / 2);
            }
            if (Math.abs(mAngle) == 0 || Math.abs(mAngle) == 180) {//0 or 180
                if (isWidth && Math.abs(mShowRect.width() - standardWidth) < CORRECT_DISTANCE * 6) {
                    //调整一定角度，达到制定尺寸
                    float dx = (mShowRect.width() - standardWidth) / 2;
                    float dy = (mShowRect.height() - standardWidth / (mShowRect.width() / mShowRect.height())) / 2;
                    mShowRect.left += dx;
                    mShowRect.right -= dx;
                    mShowRect.top += dy;
                    mShowRect.bottom -= dy;
                    vibration();
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    mDownPoint.set(-1000, -1000);
                } else if (isHeight && Math.abs(mShowRect.height() - standardHeight) < CORRECT_DISTANCE * 6) {
                    //调整一定角度，达到制定尺寸
                    float dx = (mShowRect.height() - standardHeight) / 2;
                    float dy = (mShowRect.width() - standardHeight * (mShowRect.width() / mShowRect.height())) / 2;
                    mShowRect.left += dy;
                    mShowRect.right -= dy;
                    mShowRect.top += dx;
                    mShowRect.bottom -= dx;
                    vibration();
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    mDownPoint.set(-1000, -1000);
                }
            } else if (Math.abs(mAngle) == 90 || Math.abs(mAngle) == 270) {//90 270
                if (isWidth2Height && Math.abs(mShowRect.width() - standardHeight) < CORRECT_DISTANCE * 6) {
                    //调整一定角度，达到制定尺寸
                    float dx = (mShowRect.width() - standardHeight) / 2;
                    float dy = (mShowRect.height() - standardHeight / (mShowRect.width() / mShowRect.height())) / 2;
                    mShowRect.left += dx;
                    mShowRect.right -= dx;
                    mShowRect.top += dy;
                    mShowRect.bottom -= dy;
                    vibration();
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    mDownPoint.set(-1000, -1000);
                } else if (isHeight2Width && Math.abs(mShowRect.height() - standardWidth) < CORRECT_DISTANCE * 6) {
                    //调整一定角度，达到制定尺寸
                    float dx = (mShowRect.height() - standardWidth) / 2;
                    float dy = (mShowRect.width() - standardWidth * (mShowRect.width() / mShowRect.height())) / 2;
                    mShowRect.left += dy;
                    mShowRect.right -= dy;
                    mShowRect.top += dx;
                    mShowRect.bottom -= dx;
                    vibration();
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    mDownPoint.set(-1000, -1000);
                }
            }
            mListener.onRectChange(mShowRect, mAngle);
        }
    }

    private void vibration() {
        // A short 40 ms pulse; if the vibrator service is missing it does nothing.
        // Vibrator.vibrate needs the VIBRATE permission.
        Vibrator mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (mVibrator == null) {
            return;
        }
        // VibrationEffect exists from API 26; older releases use the millisecond overload.
        if (Build.VERSION.SDK_INT >= 26) {
            mVibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            //这个参数是毫秒哦
            mVibrator.vibrate(40);
        }
    }

    /**
     * Draws either the quadrilateral or the rotated rect, never both, and then optionally the
     * angle rounded to whole degrees, centred horizontally at y = 130 px.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsMorph) {
            drawPointF(canvas);
        } else {
            drawRectF(canvas);
        }
        if (mShowAngle) {
            canvas.drawText(String.format(Locale.CHINA, "%.0f°", mAngle),
                    getWidth() / 2f,
                    130,
                    mTextPain);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener no touch is handled and false is returned, so later events of the
        // gesture are not delivered either. This also keeps MyGestureDetector from running with a
        // null listener.
        if (mListener == null) {
            return false;
        }
        // 处理手势
        mGestureDetector.onTouchEvent(event);
        // 移动，放缩，拖动
        int pointCount = event.getPointerCount();
        // onDown is reported only for the first finger of a gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mListener.onDown();
        }
        // Gestures with three or more pointers are not handled and return false.
        if (pointCount == 2) {
            return touchPointTwo(event);
        } else if (pointCount == 1) {
            return touchPointOne(event);
        }
        return false;
    }

    public void recycler() {
        // Removes every pending message, including a scheduled release of the snap lock.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void reset() {
        // A zero rect makes drawRectF skip drawing. The corners are zeroed as well, but the mode
        // flag is left as it was.
        mShowRect.set(0, 0, 0, 0);
        if (mShowPointFList.size() > 3) {
            mShowPointFList.get(0).set(0, 0);
            mShowPointFList.get(1).set(0, 0);
            mShowPointFList.get(2).set(0, 0);
            mShowPointFList.get(3).set(0, 0);
        }
        invalidate();
    }

    public void setAngle(float angle){
        mAngle = angle;
        invalidate();
    }

    /**
     * 设置框框中的绘制显示数据
     */
    public void setData(RectF rect, float angle) {
        // A null rect keeps the previous rect, but the angle is still set and morph mode is still
        // switched off.
        if (rect != null){
            mShowRect.set(rect);
        }
        mAngle = angle;
        mIsMorph = false;
        invalidate();
    }

    public void setDrawButton(boolean drawButton) {
        mIsButton = drawButton;
        invalidate();
    }

    public void setEnabledAngle(boolean enabledAngle) {
        // Sets only the degree label flag mShowAngle used in onDraw; it does not touch
        // mEnabledAngle.
        mShowAngle = enabledAngle;
    }

    public void setFrameColor(int color) {
        // Takes effect on the next draw; the same paint also draws the corner dots and the button
        // bitmaps.
        mPaint.setColor(color);
    }

    public void setLimitArea(boolean limitArea) {
        mLimitArea = limitArea;
    }

    public void setListener(OnDragListener listener) {
        mListener = listener;
    }

    public void setLockAngle(boolean lockAngle) {
        mLockAngle = lockAngle;
    }

    public void setLockSize(boolean lockSize) {
        mLockSize = lockSize;
    }

    /**
     * Replaces the rect and redraws without changing the angle or the mode.
     */
    public void setMoveShowRect(float left, float top, float right, float bottom) {
        mShowRect.set(left, top, right, bottom);
        invalidate();
    }

    public void setTranX(float translateX, float translateY) {
        // No redraw is triggered; the new offset applies from the next draw or touch.
        mTranX = translateX;
        mTranY = translateY;
    }

    public void setData(ArrayList<PointF> pointList, float angle) {
        // Makes sure there are always four corner objects. A list with fewer than four points
        // leaves the previous or zero corners in place. Values are copied with set, so later
        // changes to the caller's points do not reach the view.
        if (mShowPointFList.size() < 4) {
            mShowPointFList.clear();
            mShowPointFList.add(new PointF());
            mShowPointFList.add(new PointF());
            mShowPointFList.add(new PointF());
            mShowPointFList.add(new PointF());
        }
        if (pointList != null && pointList.size() > 3) {
            for (int i = 0; i < 4; i++) {
                mShowPointFList.get(i).set(pointList.get(i));
            }
        }
        mAngle = angle;
        mIsMorph = true;
        invalidate();
    }

    /**
     * getWidth and getHeight give the reference size used for clamping, size snapping and the area
     * limit. The change callbacks receive the view's own mShowRect and mShowPointFList objects,
     * which are changed again on every move.
     */
    public interface OnDragListener {

        float getHeight();

        float getWidth();

        /**
         * Called with (-1, -1) for a tap inside the rect and with the tap coordinates otherwise.
         */
        void onClick(float x, float y);

        void onDelete();

        void onDown();

        boolean onPointFChange(ArrayList<PointF> pointFList, float angle);

        /**
         * 矩阵款变化，一帧操作
         *
         * @return true 需要下一帧
         */
        boolean onRectChange(RectF rectF, float angle);

        void onTouchUp();
    }

    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Tests raw view coordinates against the stored rect directly, without the offset,
            // rotation or tolerance used by isContains.
            if (mShowRect.contains(e.getX(), e.getY())) {
                mListener.onClick(-1, -1);//在显示框中
            } else {
                mListener.onClick(e.getX(), e.getY());
            }
            return true;
        }
    }


}
