/*
 * Draws a list of rotatable, resizable location rectangles with corner control icons and lets the
 * user select, drag, pinch, rotate and tap them. setData fills the list; onDraw turns each entry's
 * show rectangle into a size-clamped frame rectangle, rotates the canvas by the entry's angle and
 * records the icon rectangles, which the touch code later hit-tests after rotating the touch point
 * back. onTouchEvent picks one entry per gesture into mCheckedIndex and hands events to the
 * single- or two-finger path. Those paths rewrite the entry's show rectangle and angle and report
 * through OnDragListener. Rotation snaps to multiples of 90 degrees with a short vibration, and a
 * handler message ends the snap lock 500 ms later; touch handling does nothing until a listener is
 * set.
 */
package com.dalrivio.deluxe.multitrack.ui.edit;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.model.AreaInfo;
import com.dalrivio.deluxe.multitrack.model.LocationInfo;

import java.util.ArrayList;
import java.util.Locale;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class EditAllDragView extends View {
    /**
     * Margin in pixels kept between a dragged rectangle's center and the left and right edges of
     * the listener's area; with a width of 1080 the center x stays within 20..1060.
     */
    private static final float LIMIT_LR = 20;
    /**
     * Same margin for the top and bottom edges.
     */
    private static final float LIMIT_TB = 20;
    /**
     * Shortest side, in pixels, the drawn frame may have; drawLocation scales a thinner show
     * rectangle up about its center to reach it.
     */
    private static final float LIMIT_MIN_SIDE = 30;
    /**
     * Longest side the drawn frame may have; a longer show rectangle is scaled down for drawing
     * only, and the stored show rectangle is unchanged.
     */
    private static final float LIMIT_MAX_SIDE = 2560;
    /**
     * Degrees the two fingers must turn, measured from where the second finger went down, before
     * two-finger rotation starts to apply.
     */
    private static final int ANGLE_ENABLED = 30;
    /**
     * Size factors that limitSize compares against the listener's width and height; MIN_SCALE
     * times a 1000-pixel width gives a 1-pixel floor.
     */
    private static final float MAX_SCALE = 30000.f;
    private static final float MIN_SCALE = 0.001f;
    /**
     * Stroke paint for each entry's outline; setDashed(true) gives it a dash effect.
     */
    private Paint mPaint;
    private Paint mDottedLinePaint;//虚线Paint
    private Context mContext;
    private EditAllDragView.OnDragListener mListener;
    /**
     * Scratch rectangle reused for each sub-area, both when drawing and when hit-testing a tap.
     */
    private final RectF mOtherAreaRectF = new RectF();
    private Bitmap mRotationImgBtn = null;
    private Bitmap mDeleteBitmap = null;
    private Bitmap mAlignBitmap = null;
    private Bitmap mEditBitmap = null;
    /**
     * Scratch matrix shared by drawing, hit testing and both touch paths; each use resets it
     * first, so it carries no state between calls.
     */
    private Matrix mMatrix;
    /**
     * Holds the caller's LocationInfo objects; the view changes their rectangles, angles and
     * visibility in place.
     */
    private final ArrayList<LocationInfo> mLocationList = new ArrayList<>();
    /**
     * Index of the entry the current gesture acts on, or -1; chosen on a down event and set back
     * to -1 when the gesture ends.
     */
    private int mCheckedIndex = -1;
    private final RectF mLimitRectF = new RectF();//边界限制矩形框
    private boolean mEnabledAngle = true;//是否启用角度
    private boolean mEnabledProportion = false;//是否启用自由比例
    private boolean mIsControl = false;//是否控制
    private boolean mShowAngle = false;//显示角度开关
    private boolean mDashed = false;//显示虚线外框

    /**
     * Dash pattern applied to mPaint while dashed outlines are on.
     */
    private DashPathEffect mEffect;
    private GestureDetector mGestureDetector;//监听用手势识别器
    /**
     * Where the single finger went down; the value (-1000, -1000) is a marker set after a snap,
     * telling the next two-finger move to take a new baseline.
     */
    private final PointF mDownPoint = new PointF();
    /**
     * Copy of the show rectangle taken at the start of a gesture or at a rebase; scales and
     * offsets are applied to this copy, not to the live rectangle, so they don't compound across
     * move events.
     */
    private final RectF mTemp = new RectF();
    /**
     * Finger distance at the baseline; the pinch scale is the current distance divided by this.
     */
    private double mStartLen;
    /**
     * True while a snap lock holds: moves leave the snapped angle and size alone until the handler
     * message clears it, or a scale beyond 0.7..1.3 or a turn of more than 15 degrees breaks it.
     */
    private boolean mCorrectAngle = false;
    /**
     * Angle, in whole degrees, of the line between the two fingers at the baseline.
     */
    private int mStartAngle = 0;
    /**
     * Set when a second finger lands, so the remaining single-finger moves and the final up are
     * ignored until the next ACTION_DOWN.
     */
    private boolean mTwoPoint = false;
    /**
     * Entry angle at the baseline; rotations are added to it.
     */
    private float mTempAngle = 0;
    /**
     * Uniform scale applied to mTemp on the latest move; held at 1 while a snap lock holds and the
     * raw scale stays within 0.7..1.3.
     */
    private float mScale = 1;
    /**
     * Becomes true once the two fingers have turned past ANGLE_ENABLED; before that the angle
     * stays at mTempAngle.
     */
    private boolean mAngleThreshold = false;
    /**
     * Separate x and y scales used on the rotation handle when free proportion is on; they scale
     * mTemp from its top-left corner.
     */
    private float mScaleWidth = 1;//横向缩放比例
    private float mScaleHeight = 1;//竖向缩放比例
    /**
     * Message sent 500 ms after a snap; handleAngleMessage clears the snap lock when it arrives.
     */
    private static final int MSG_ANGLE = 22;
    /**
     * Created on the constructing thread's looper; its callback only clears the snap lock.
     */
    private final Handler mHandler = new Handler(this::handleAngleMessage);
    /**
     * Paint for the angle read-out drawn near the top of the view.
     */
    private Paint mTextPain;
    /**
     * Set on ACTION_DOWN when the touch lands on the delete icon; while this, the align flag or
     * the edit flag is set, moves do nothing and the up event runs that icon's action.
     */
    private boolean isDeleteClick = false;
    private boolean isAlignClick = false;
    private boolean isEditClick = false;
    /**
     * Set when the down lands on the bottom-right handle, so moves scale and rotate instead of
     * drag.
     */
    private boolean isRotationClick = false;
    /**
     * True once a single-finger move happened in this gesture; it draws the checked sub-area in
     * yellow and turns the up event from a tap into the end of a drag.
     */
    private boolean isMove = false;
    /**
     * Set to the down point; (-1000, -1000) marks that the next handle move must rebase from the
     * current rectangle and angle.
     */
    private final PointF prePointF = new PointF(0, 0);
    /**
     * Index of the entry to hide when the gesture detector confirms a single tap; set by a tap
     * that hits no other sub-area and reset by the detector's onDown, so a double tap hides
     * nothing.
     */
    private int mIsClickOther = -1;//取消勾选副区域的索引

    /**
     * Both constructors share init; there is no single-argument constructor, so code creating the
     * view must pass an attribute set, which may be null.
     */
    public EditAllDragView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditAllDragView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Fed each touch event ahead of the custom handling; supplies the delayed single-tap hide and
     * the double-tap edit.
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // A new down, including the second tap of a double tap, cancels the hide request left
            // by the previous tap.
            mIsClickOther = -1;
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // mIsClickOther was set by the up of a plain tap; this callback comes only after the
            // double-tap timeout, so the entry is hidden only when no second tap followed.
            if (mIsClickOther != -1) {
                LocationInfo info = mLocationList.get(mIsClickOther);
                info.setShow(false);
                mListener.onChangeShow(info);
                invalidate();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // mCheckedIndex here is the entry judgeChecked picked on the second tap's down,
            // because onTouchEvent selects before it feeds the detector.
            if (mCheckedIndex >= 0 && mCheckedIndex < mLocationList.size()) {
                mListener.onEdit(mLocationList.get(mCheckedIndex).getId());
            }
            return true;
        }
    }

    /**
     * Sets up paints, icons and the gesture detector; the four icon bitmaps are decoded once here,
     * and their sizes decide both where the icons sit and how far the selection hit box reaches.
     */
    private void init(Context context) {
        mContext = context;

        mMatrix = new Matrix();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.WHITE);

        mTextPain = new Paint();
        mTextPain.setAntiAlias(true);
        mTextPain.setColor(Color.WHITE);
        mTextPain.setTextAlign(Paint.Align.CENTER);
        mTextPain.setTextSize(CoreUtils.dip2px(mContext, 16));

        mDottedLinePaint = new Paint();
        mDottedLinePaint.setAntiAlias(true);
        mDottedLinePaint.setStyle(Paint.Style.STROKE);
        mDottedLinePaint.setColor(Color.WHITE);
        mDottedLinePaint.setStrokeWidth(2);
        // Sub-area outlines use 10-pixel dashes with 5-pixel gaps and a grey shadow.
        mDottedLinePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        mDottedLinePaint.setShadowLayer(1,1,1,Color.GRAY);

        // Icons are decoded at their resource size; drawControl centers each one on a frame corner
        // at that size.
        mRotationImgBtn = BitmapFactory.decodeResource(getResources(), R.drawable.b57);
        mDeleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b58);
        mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b5a);
        mEditBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b59);

        mEffect = new DashPathEffect(new float[]{13, 6}, 0);

        mGestureDetector = new GestureDetector(mContext, new MyGestureDetector());
    }

    /**
     * Replaces the list with the caller's entries; the LocationInfo objects themselves are shared,
     * not copied, and mCheckedIndex is left as it was.
     */
    public void setData(ArrayList<LocationInfo> list) {
        mLocationList.clear();
        mLocationList.addAll(list);

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLocationList.size() <= 0) {
            return;
        }

        // Entries are drawn in list order, so later ones appear on top; the moving highlight is
        // passed only for the checked entry.
        for (int idx = 0; idx < mLocationList.size(); idx++) {
            LocationInfo info = mLocationList.get(idx);
            if (info.isShow()) {
                drawLocation(canvas, info, idx == mCheckedIndex && isMove);
            }
        }

        if (mShowAngle && mCheckedIndex >= 0 && mCheckedIndex < mLocationList.size()) {
            // Angle read-out in whole degrees, centered horizontally 130 pixels from the top,
            // shown only while an entry is held.
            canvas.drawText(String.format(Locale.CHINA, "%.0f°", mLocationList.get(mCheckedIndex).getShowAngle()), getWidth() / 2f, 130, mTextPain);
        }
    }

    /**
     * Derives the frame rectangle from the show rectangle, then draws the outline, sub-areas and
     * icons on a canvas rotated by the entry's angle about the frame center.
     */
    private void drawLocation(Canvas canvas, LocationInfo info, boolean isMove) {
        RectF mShowRectF = info.getShowRectF();
        float width = mShowRectF.width();
        // An empty or inverted show rectangle is skipped; its frame and icon rectangles keep
        // whatever values they had, and the hit tests still read them.
        if (width <= 0) {
            return;
        }

        float scaleRatio = 1.0f;

        // The minimum is checked on the shorter side and the maximum on the longer side. Example:
        // 400x20 has height 20 < 30, so the ratio is 1.5 and the frame is 600x30; 3000x100 is
        // wider than 2560, so the ratio is about 0.853 and the frame is 2560x85.3.
        if (mShowRectF.width() > mShowRectF.height()) {
            if (mShowRectF.height() < LIMIT_MIN_SIDE) {
                scaleRatio = LIMIT_MIN_SIDE / mShowRectF.height();
            } else if (mShowRectF.width() > LIMIT_MAX_SIDE) {
                scaleRatio = LIMIT_MAX_SIDE / mShowRectF.width();
            }
        } else {
            if (mShowRectF.width() < LIMIT_MIN_SIDE) {
                scaleRatio = LIMIT_MIN_SIDE / mShowRectF.width();
            } else if (mShowRectF.height() > LIMIT_MAX_SIDE) {
                scaleRatio = LIMIT_MAX_SIDE / mShowRectF.height();
            }
        }

        mMatrix.reset();
        // Scaling about the show center keeps the frame's center equal to the show center, which
        // is why the hit tests can rotate points about the show center.
        mMatrix.postScale(scaleRatio, scaleRatio, mShowRectF.centerX(), mShowRectF.centerY());
        mMatrix.mapRect(info.getFrameRectF(), mShowRectF);

        RectF draw = info.getFrameRectF();
        float x = draw.centerX();
        float y = draw.centerY();

        mMatrix.reset();
        // Everything drawn until restore, including the icons, is placed in unrotated frame
        // coordinates and turned by this rotation.
        mMatrix.postRotate(info.getShowAngle(), x, y);
        canvas.save();
        canvas.concat(mMatrix);
        if (mDashed) {
            mPaint.setPathEffect(mEffect);
        }

        canvas.drawRect(draw, mPaint);
        drawOther(canvas, info, isMove, scaleRatio);

        drawControl(canvas, info);
        canvas.restore();
    }

    /**
     * Draws each sub-area as a dashed box inside the frame when the entry shows sub-areas.
     */
    private void drawOther(Canvas canvas, LocationInfo info, boolean isMove, float scaleRatio) {
        if (info.isShowOther() && info.getAreaList().size() > 0) {
            RectF showRectF = info.getShowRectF();
            RectF frameRectF = info.getFrameRectF();
            ArrayList<AreaInfo> areaList = info.getAreaList();
            for (int i = 0; i < areaList.size(); i++) {
                AreaInfo area = areaList.get(i);
                // Each sub-area saves and restores the canvas, so its own rotation does not carry
                // over to the next one.
                int sc = canvas.save();
                if (i == info.getCheckedIndex() && isMove) {
                    // Yellow marks the entry's checked sub-area only while the checked entry is
                    // being dragged.
                    mDottedLinePaint.setColor(Color.YELLOW);
                } else {
                    mDottedLinePaint.setColor(Color.WHITE);
                }
                // Sub-area rectangles are fractions of the frame: frame (100,100,500,300) and area
                // (0.5,0,1,0.5) give (300,100,500,200).
                mOtherAreaRectF.set(frameRectF.left + frameRectF.width() * area.getRectF().left,
                        frameRectF.top + frameRectF.height() * area.getRectF().top,
                        frameRectF.left + frameRectF.width() * area.getRectF().right,
                        frameRectF.top + frameRectF.height() * area.getRectF().bottom);
                mMatrix.reset();
                // Turns the sub-area by its own angle about the frame center, on top of the
                // entry's rotation already on the canvas.
                mMatrix.postRotate(area.getAngle(), frameRectF.centerX(), frameRectF.centerY());
                canvas.concat(mMatrix);

                //再缩放
                mMatrix.reset();
                mMatrix.postScale(scaleRatio, scaleRatio, showRectF.centerX(), showRectF.centerY());
                mMatrix.mapRect(mOtherAreaRectF, mOtherAreaRectF);

                canvas.drawRect(mOtherAreaRectF, mDottedLinePaint);
                canvas.restoreToCount(sc);
            }
        }
    }

    /**
     * Places each enabled icon centered on a frame corner (rotation bottom-right, delete top-left,
     * align bottom-left, edit top-right) and stores its rectangle in the entry for the touch code.
     */
    private void drawControl(Canvas canvas, LocationInfo info) {
        RectF draw = info.getFrameRectF();
        if (info.isRotation()) {
            RectF motionRectF = info.getRotationRectF();
            motionRectF.set(draw.right - mRotationImgBtn.getWidth() / 2f,
                    draw.bottom - mRotationImgBtn.getHeight() / 2f,
                    draw.right + mRotationImgBtn.getWidth() / 2f,
                    draw.bottom + mRotationImgBtn.getHeight() / 2f);
            canvas.drawBitmap(mRotationImgBtn, null, info.getRotationRectF(), null);
        } else {
            // A disabled icon gets an empty rectangle; RectF.contains is false for an empty
            // rectangle, so it can never be hit.
            info.getRotationRectF().set(0, 0, 0, 0);
        }

        if (info.isDelete()) {
            RectF deleteRectF = info.getDelRectF();
            deleteRectF.set(draw.left - mDeleteBitmap.getWidth() / 2f,
                    draw.top - mDeleteBitmap.getHeight() / 2f,
                    draw.left + mDeleteBitmap.getWidth() / 2f,
                    draw.top + mDeleteBitmap.getHeight() / 2f);
            canvas.drawBitmap(mDeleteBitmap, null, info.getDelRectF(), null);
        } else {
            info.getDelRectF().set(0, 0, 0, 0);
        }

        if (info.isAlign()) {
            RectF alignRectF = info.getAlignRectF();
            alignRectF.set(draw.left - mAlignBitmap.getWidth() / 2f,
                    draw.bottom - mAlignBitmap.getHeight() / 2f,
                    draw.left + mAlignBitmap.getWidth() / 2f,
                    draw.bottom + mAlignBitmap.getHeight() / 2f);
            canvas.drawBitmap(mAlignBitmap, null, info.getAlignRectF(), null);
        } else {
            info.getAlignRectF().set(0, 0, 0, 0);
        }

        if (info.isEdit()) {
            RectF editRectF = info.getEditRectF();
            editRectF.set(draw.right - mEditBitmap.getWidth() / 2f,
                    draw.top - mEditBitmap.getHeight() / 2f,
                    draw.right + mEditBitmap.getWidth() / 2f,
                    draw.top + mEditBitmap.getHeight() / 2f);
            canvas.drawBitmap(mEditBitmap, null, info.getEditRectF(), null);
        } else {
            info.getEditRectF().set(0, 0, 0, 0);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Touch handling runs only with a listener set and while control mode is off; otherwise
        // the view declines the event.
        if (mListener != null && !mIsControl) {
            if (mLocationList.size() <= 0) {
                return false;
            }
            int action = event.getAction();
            float x = event.getX(), y = event.getY();

            // Counts both the first finger's down and an extra finger's down, so a second finger
            // can still select an entry when none was chosen yet.
            boolean isDown = action == MotionEvent.ACTION_DOWN || (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN;

            // Selects only when no entry is held, so a gesture keeps the entry chosen at its
            // start.
            if ((mCheckedIndex < 0 || mCheckedIndex >= mLocationList.size()) && isDown) {
                judgeChecked(x, y);
            }

            if (mCheckedIndex < 0 || mCheckedIndex >= mLocationList.size()) {
                // With a single shown entry, touches anywhere act on it; otherwise a touch outside
                // all entries is reported with its position and declined, and on a down that means
                // the view gets no more events for that gesture.
                if (mLocationList.size() == 1 && mLocationList.get(0).isShow()) {
                    mCheckedIndex = 0;
                } else {
                    mListener.onClickOther(-1, x, y);
                    return false;
                }
            }

            int pointerCount = event.getPointerCount();

            LocationInfo info = mLocationList.get(mCheckedIndex);
            // ACTION_DOWN = 0
            // ACTION_UP = 1
            // ACTION_MOVE = 2
            // ACTION_POINTER_1_DOWN = 5
            if (isDown) {
                // Reported for both the first finger's down and any extra finger's down.
                mListener.onTouchDown(info.getId());
            }

            // Fed before the touch paths: on a down, its onDown reset runs first, and a double tap
            // reads the entry judgeChecked has just picked.
            mGestureDetector.onTouchEvent(event);
            // Three or more pointers fall through and the event is declined.
            if (pointerCount == 2) {
                return touchMultiFinger(event, info);
            } else if (pointerCount == 1) {
                return touchSingleFinger(event, info);
            }
        }
        return false;
    }

    /**
     * Ends the snap lock when the delayed message arrives; returning false lets the Handler run
     * its own handleMessage as well.
     */
    public boolean handleAngleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ANGLE:
                mCorrectAngle = false;
                break;
            default:

                break;
        }
        return false;
    }

    /**
     * Pinch and twist for the held entry: the scale comes from the change in finger distance and
     * the angle from the change in the line between the fingers, both applied to the baseline copy
     * mTemp.
     */
    private boolean touchMultiFinger(MotionEvent event, LocationInfo info) {
        int action = event.getAction();
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {

            // A second finger's down takes the baseline (rectangle, angle, distance and finger
            // angle) and re-arms the rotation threshold.
            mCorrectAngle = false;
            mTwoPoint = true;

            mTempAngle = info.getShowAngle();
            mTemp.set(info.getShowRectF());

            mStartLen = getDistance(event);
            mStartAngle = getDeg(event);
            mAngleThreshold = false;

        } else if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            //抬起事件
            mCorrectAngle = false;
            // Lifting either finger ends the entry's gesture: the pending lock release is dropped
            // and the selection cleared, so a remaining finger acts on an entry only if the list
            // has a single shown one.
            mHandler.removeMessages(MSG_ANGLE);
            mListener.onTouchUp();
            mCheckedIndex = -1;
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            double distance = getDistance(event);
            // Rebase after a snap: the marker makes this move the new start, so later scale and
            // angle are measured from the snapped state.
            if (mDownPoint.x == -1000 && mDownPoint.y == -1000) {
                mStartLen = distance;
                mStartAngle = getDeg(event);
                mTempAngle = info.getShowAngle();
                mTemp.set(info.getShowRectF());
                mDownPoint.set(0, 0);
            }

            // Example: fingers 200 apart at the baseline and 260 apart now give a scale of 1.3.
            float scale = (float) (distance / mStartLen);

            // While locked, scales inside 0.7..1.3 are held at 1 so the snapped size stays; going
            // past either end breaks the lock and applies the scale.
            if (mCorrectAngle) {
                if (scale < 0.7 || scale > 1.3) {
                    mHandler.removeMessages(MSG_ANGLE);
                    mCorrectAngle = false;
                    mScale = scale;
                } else {
                    mScale = 1;
                }
            } else {
                mScale = scale;
            }

            float tempAngleCurr = mTempAngle;
            if (mEnabledAngle) {
                tempAngleCurr = getDeg(event) - mStartAngle;
                // Turning past 30 degrees only arms rotation and resets the start, so the angle
                // goes on smoothly from mTempAngle instead of jumping by 30.
                if (!mAngleThreshold && Math.abs(tempAngleCurr) > ANGLE_ENABLED) {
                    mAngleThreshold = true;//超过阀值，开始角度累加
                    mStartAngle = getDeg(event);
                    tempAngleCurr = 0;
                }
                if (mAngleThreshold) {
                    tempAngleCurr = mTempAngle + tempAngleCurr;
                } else {
                    tempAngleCurr = mTempAngle;
                }

                // Turning more than 15 degrees away from the snap point breaks the lock.
                if (mCorrectAngle && Math.abs(getDeg(event) - mStartAngle) > 15) {
                    mHandler.removeMessages(MSG_ANGLE);
                    mCorrectAngle = false;
                }

                if (!mCorrectAngle) {
                    // curr90Exact is true when the shown angle is at least 5 degrees from every
                    // multiple of 90, and next90Exact when the new angle is within 5; a snap
                    // therefore fires only when the angle crosses into a window from outside.
                    boolean curr90Exact = Math.abs(info.getShowAngle() % 90) >= 5 && Math.abs(info.getShowAngle() % 90) <= 85;
                    boolean next90Exact = Math.abs(tempAngleCurr % 90) < 5 || Math.abs(tempAngleCurr % 90) > 85;
                    //当前角度不准，手指拖动下一个角度准确
                    if (curr90Exact && next90Exact) {
                        // Rounds to the multiple of 90 inside the window: 178 is 88 mod 90, so it
                        // becomes 180; -3 becomes 0; -88 becomes -90, which is stored as 270
                        // below.
                        int curr = (int) tempAngleCurr;
                        if (curr > 0) {
                            if ((curr % 90) < 5) {
                                curr = curr / 90 * 90;
                            } else if ((curr % 90) > 85) {
                                curr = ((curr / 90 * 90) + 90);
                            }
                        } else {
                            if ((curr % 90) > -5) {
                                curr = curr / 90 * 90;
                            } else if ((curr % 90) < -85) {
                                curr = ((curr / 90 * 90) - 90);
                            }
                        }
                        vibration();

                        mCorrectAngle = true;
                        // Starts the 500 ms lock and marks mDownPoint so that the next move
                        // rebases.
                        mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                        mDownPoint.set(-1000, -1000);

                        info.setShowAngle(((curr + 360) % 360));

                        mMatrix.reset();
                        mMatrix.postScale(mScale, mScale, mTemp.centerX(), mTemp.centerY());
                        // Applies the current scale together with the snapped angle; limitSize is
                        // not called on this path.
                        mMatrix.mapRect(info.getShowRectF(), mTemp);

                        mListener.onRectChange(info);
                    }
                }

            }
            // Normal update when no snap lock holds: set the angle, scale the baseline copy about
            // its center, then clamp and possibly snap the size.
            if (!mCorrectAngle) {

                // Adding 360 before the remainder turns angles from -360 upward into non-negative
                // values; for example -30 becomes 330.
                info.setShowAngle((tempAngleCurr + 360) % 360);

                mMatrix.reset();
                mMatrix.postScale(mScale, mScale, mTemp.centerX(), mTemp.centerY());
                mMatrix.mapRect(info.getShowRectF(), mTemp);

                /**
                 * 对新的rect限制最小最大范围
                 */
                limitSize(true, info.getShowRectF(), info.getShowAngle());

                mListener.onRectChange(info);
            }

        }

        invalidate();
        return true;
    }

    /**
     * One-finger handling: the down decides between an icon tap, the rotation handle and a plain
     * drag, moves apply that choice, and the up runs an icon action or tap selection.
     */
    private boolean touchSingleFinger(MotionEvent event, LocationInfo info) {
        int action = event.getAction();

        // Bounds come from the listener, not from the view's own size.
        float width = mListener.getWidth();
        float height = mListener.getHeight();
        float x = event.getX(), y = event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownPoint.set(event.getX(), event.getY());
            mTemp.set(info.getShowRectF());
            mTwoPoint = false;
            mTempAngle = info.getShowAngle();
            prePointF.set(x, y);
            isMove = false;
            //将触控点 转换到原始坐标 判断是否在操作范围内

            isDeleteClick = isContains(mTempAngle, info.getDelRectF(), mDownPoint.x, mDownPoint.y, info.getShowRectF());
            // Each of these icon tests rotates the down point back by the entry angle about the
            // show center, because the icon rectangles are stored in the unrotated frame
            // coordinates used while drawing.
            isAlignClick = isContains(mTempAngle, info.getAlignRectF(), mDownPoint.x, mDownPoint.y, info.getShowRectF());
            isEditClick = isContains(mTempAngle, info.getEditRectF(), mDownPoint.x, mDownPoint.y, info.getShowRectF());
            isRotationClick = isContains(mTempAngle, info.getRotationRectF(), mDownPoint.x, mDownPoint.y, info.getShowRectF());
            invalidate();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // A gesture that had two fingers ignores the remaining finger's moves.
            if (mTwoPoint)
                return false;

            // A touch that started on the delete, align or edit icon does not drag; its action
            // runs on the up event.
            if (isDeleteClick || isAlignClick || isEditClick) {
                return true;
            }

            if (isRotationClick) {
                //缩放
                if (prePointF.x == -1000 && prePointF.y == -1000) {
                    // Rebase after a snap: the current finger position becomes the new start, with
                    // the snapped angle and rectangle as the baseline.
                    mDownPoint.set(x, y);
                    mTempAngle = info.getShowAngle();
                    mTemp.set(info.getShowRectF());
                    prePointF.set(0, 0);
                }
                if (mEnabledProportion) {
                    // Free proportion: each axis scales by the finger's distance from the
                    // baseline's left or top edge, compared with that of the down point; down 200
                    // from the left and the finger now 300 away give 1.5 in x.
                    float lastDisX = Math.abs(mDownPoint.x - mTemp.left);
                    float currDisX = Math.abs(x - mTemp.left);

                    float lastDisY = Math.abs(mDownPoint.y - mTemp.top);
                    float currDisY = Math.abs(y - mTemp.top);

                    mScaleWidth = currDisX / lastDisX;
                    mScaleHeight = currDisY / lastDisY;

                } else {
                    // Uniform mode: the ratio of the finger's distance from the rectangle center
                    // now to that of the down point.
                    double lastLen = Math.sqrt(Math.pow(mDownPoint.x - info.getShowRectF().centerX(), 2) + Math.pow(mDownPoint.y - info.getShowRectF().centerY(), 2));
                    double currLen = Math.sqrt(Math.pow(x - info.getShowRectF().centerX(), 2) + Math.pow(y - info.getShowRectF().centerY(), 2));

                    float scale = (float) (currLen / lastLen);
                    //矫正状态
                    if (mCorrectAngle) {
                        if (scale < 0.7 || scale > 1.3) {
                            mHandler.removeMessages(MSG_ANGLE);
                            mCorrectAngle = false;
                            mScale = scale;
                        } else {
                            mScale = 1;
                        }
                    } else {
                        mScale = scale;
                    }
                }
                //旋转
                float tempAngleCurr = mTempAngle;
                if (mEnabledAngle) {
                    // Rotation is the change in direction from the center to the finger between
                    // the down point and now, converted to degrees.
                    tempAngleCurr = (float) ((float) (Math.atan2(y - info.getShowRectF().centerY(), x - info.getShowRectF().centerX()) - Math.atan2(mDownPoint.y - info.getShowRectF().centerY(), mDownPoint.x - info.getShowRectF().centerX())) * 180 / Math.PI);

                    // While locked, more than 15 degrees of turn breaks the lock.
                    if (mCorrectAngle && Math.abs(tempAngleCurr) > 15) {
                        mHandler.removeMessages(MSG_ANGLE);
                        mCorrectAngle = false;
                    }
                    tempAngleCurr = tempAngleCurr + mTempAngle;

                    boolean curr90Exact = Math.abs(info.getShowAngle() % 90) >= 5 && Math.abs(info.getShowAngle() % 90) <= 85;
                    // Same snap test as the two-finger path, but with inclusive windows, so 5 and
                    // 85 themselves count as near a multiple.
                    boolean next90Exact = Math.abs(tempAngleCurr % 90) <= 5 || Math.abs(tempAngleCurr % 90) >= 85;
                    //当前角度不准，手指拖动下一个角度准确
                    if (!mCorrectAngle && curr90Exact && next90Exact) {
                        // Example: 267.4 truncates to 267, which is 87 mod 90, so it becomes 270;
                        // -2.7 truncates to -2 and becomes 0, which adding 360 and taking mod 360
                        // store as 0.
                        int curr = (int) tempAngleCurr;
                        if (curr > 0) {
                            if ((curr % 90) <= 5) {
                                curr = curr / 90 * 90;
                            } else if ((curr % 90) >= 85) {
                                curr = ((curr / 90 * 90) + 90);
                            }
                        } else {
                            if ((curr % 90) >= -5) {
                                curr = curr / 90 * 90;
                            } else if ((curr % 90) <= -85) {
                                curr = ((curr / 90 * 90) - 90);
                            }

                        }
                        curr = (curr + 360);

                        tempAngleCurr = curr % 360;
                        vibration();
                        info.setShowAngle(tempAngleCurr);

                        mMatrix.reset();
                        mMatrix.postScale(mScale, mScale, mTemp.centerX(), mTemp.centerY());
                        mMatrix.mapRect(info.getShowRectF(), mTemp);
                        if (mListener != null) {
                            mListener.onRectChange(info);
                        }
                        mCorrectAngle = true;
                        // Marks the handle path to rebase on the next move.
                        prePointF.set(-1000, -1000);
                        mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    }
                }
                if (!mCorrectAngle) {
                    info.setShowAngle((tempAngleCurr + 360) % 360);

                    mMatrix.reset();
                    // Free proportion anchors the baseline's top-left corner; uniform scale keeps
                    // its center.
                    if (mEnabledProportion) {
                        mMatrix.postScale(mScaleWidth, mScaleHeight, mTemp.left, mTemp.top);
                    } else {
                        mMatrix.postScale(mScale, mScale, mTemp.centerX(), mTemp.centerY());
                    }
                    mMatrix.mapRect(info.getShowRectF(), mTemp);

                    // Clamps and may snap the size; a size snap in limitSize sets mDownPoint to
                    // the marker.
                    limitSize(false, info.getShowRectF(), info.getShowAngle());
                    // Turns limitSize's marker into this path's own marker, so the next move
                    // rebases after a size snap.
                    if (mDownPoint.x == -1000 && mDownPoint.y == -1000) {
                        prePointF.set(-1000, -1000);
                    }

                    if (mListener != null) {
                        mListener.onRectChange(info);
                    }
                }
            } else {
                //平移
                float dx = event.getX() - mDownPoint.x;
                // Drag: the baseline copy is offset by the finger's travel since the down, so
                // positions don't build up error across moves.
                float dy = event.getY() - mDownPoint.y;
                info.getShowRectF().set(dx + mTemp.left, dy + mTemp.top, dx + mTemp.right, dy + mTemp.bottom);

                //限制范围
                mLimitRectF.set(LIMIT_LR, LIMIT_TB, width - LIMIT_LR, height - LIMIT_TB);
                // Keeps the center inside the listener area minus a 20-pixel margin; with width
                // 1080, a center at 1100 shifts the rectangle left by 40.
                if (info.getShowRectF().centerX() < mLimitRectF.left) {
                    float lack = mLimitRectF.left - info.getShowRectF().centerX();
                    info.getShowRectF().offset(lack, 0);
                } else if (info.getShowRectF().centerX() > mLimitRectF.right) {
                    float lack = mLimitRectF.right - info.getShowRectF().centerX();
                    info.getShowRectF().offset(lack, 0);
                }

                if (info.getShowRectF().centerY() < mLimitRectF.top) {
                    float lack = mLimitRectF.top - info.getShowRectF().centerY();
                    info.getShowRectF().offset(0, lack);
                } else if (info.getShowRectF().centerY() > mLimitRectF.bottom) {
                    float lack = mLimitRectF.bottom - info.getShowRectF().centerY();
                    info.getShowRectF().offset(0, lack);
                }
                // Redraws here only if the listener accepts the change; the redraw below follows
                // in either case.
                if (mListener.onRectChange(info)) {
                    invalidate();
                }
            }
            isMove = true;
            invalidate();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Reported before the two-finger check, so a lift after a pinch also reaches the
            // listener.
            mListener.onTouchUp();
            if (mTwoPoint)
                return false;

            if (isDeleteClick) {
                mListener.onDelete(info.getId());
            } else if (isAlignClick) {
                // Cycles the text alignment through 0, 1, 2, 0 and swaps the shared align icon,
                // which all entries draw.
                int align = info.getTextAlign() + 1;
                if (align >= 3) {
                    align = 0;
                }
                if (align == 0) {
                    mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b5_);
                } else if (align == 1) {
                    mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b5a);
                } else {
                    mAlignBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b5d);
                }
                info.setTextAlign(align);
                mListener.onAlign(align);
            } else if (isEditClick) {
                //准备进行输入操作
                mListener.onEdit(info.getId());
            } else {
                // A tap without movement tries to pick another sub-area of this entry; this needs
                // an already checked sub-area and sub-areas being shown.
                if (!isMove) {
                    boolean isOt = false;
                    if (info.getCheckedIndex() >= 0 && info.isShowOther()) {
                        for (int i = 0; i < info.getAreaList().size(); i++) {
                            if (i != info.getCheckedIndex()) {
                                AreaInfo area = info.getAreaList().get(i);
                                RectF frameRectF = info.getFrameRectF();
                                // Builds the sub-area rectangle from the frame as drawOther does;
                                // the test angle adds the area's own rotation to the entry's, both
                                // about the same center.
                                mOtherAreaRectF.set(frameRectF.left + frameRectF.width() * area.getRectF().left,
                                        frameRectF.top + frameRectF.height() * area.getRectF().top,
                                        frameRectF.left + frameRectF.width() * area.getRectF().right,
                                        frameRectF.top + frameRectF.height() * area.getRectF().bottom);
                                //获取历史角度、结合副区域旋转角度，得到当前显示角度
                                float angle = info.getShowAngle() + area.getAngle();
                                if (isContains(angle, mOtherAreaRectF, mDownPoint.x, mDownPoint.y, info.getShowRectF())) {
                                    info.setCheckedIndex(i);
                                    isOt = true;
                                    break;
                                }
                            }
                        }
                    }
                    // A hit selects that sub-area and clears the hide request; a miss leaves this
                    // entry's index for the confirmed single tap to hide.
                    if (isOt) {
                        mIsClickOther = -1;
                        mListener.onClickOther(info.getCheckedIndex(), -1, -1);
                    } else {
                        mIsClickOther = mCheckedIndex;
                    }
                }
            }
            // Each single-finger gesture ends with no entry held, so the next down selects again.
            mCheckedIndex = -1;
            invalidate();
        }

        return true;
    }

    /**
     * Hit test for a rectangle drawn on a rotated canvas: the point is turned back by the angle
     * about showRect's center, then tested against the unrotated rectangle.
     */
    private boolean isContains(float angle, @NonNull RectF rectF, float x, float y, RectF showRect) {
        float[] point = new float[2];
        point[0] = x;
        point[1] = y;
        transformCoordinate(angle, showRect, point);
        if (rectF.contains(point[0], point[1])) {
            return true;
        }
        return false;
    }

    /**
     * Rotates the point in place by -angle about the rectangle's center, undoing the canvas
     * rotation used while drawing.
     */
    private void transformCoordinate(float angle, @NonNull RectF rectF, @NonNull float[] point) {
        //首先得到原来显示范围的矩阵
        //进行反方向的旋转变换/根据点击区域变化 根据操作区域的旋转角度取相反角度，并得到点击区域
        mMatrix.reset();
        mMatrix.postRotate(-angle, rectF.centerX(), rectF.centerY());
        mMatrix.mapPoints(point, point);
    }

    /**
     * 根据当前点 判断点击事件是哪个区域的
     */
    private void judgeChecked(float x, float y) {
        // Picks the first shown entry, in list order, whose hit box contains the point, so where
        // entries overlap the one drawn underneath wins.
        mCheckedIndex = -1;
        for (int i = 0; i < mLocationList.size(); i++) {
            LocationInfo info = mLocationList.get(i);
            RectF draw = info.getFrameRectF();

            if (!info.isShow()) {
                continue;
            }
            //将触控点 转换到原始坐标 判断是否在操作范围内

            float[] point = new float[2];
            point[0] = x;
            point[1] = y;
            transformCoordinate(info.getShowAngle(), info.getShowRectF(), point);

            // The hit box is the frame grown by half the edit icon on each side, so the corner
            // icons count; a 200x100 frame and a 60x60 icon accept |dx| < 130 and |dy| < 80 from
            // the center.
            boolean containX = Math.abs(draw.centerX() - point[0]) < (draw.width() / 2 + mEditBitmap.getWidth() / 2f);
            boolean containY = Math.abs(draw.centerY() - point[1]) < (draw.height() / 2 + mEditBitmap.getHeight() / 2f);
            if (containX && containY) {
                mCheckedIndex = i;
                return;
            }
        }
    }

    /**
     * Distance between pointers 0 and 1, with coordinates truncated to whole pixels; if the id
     * check fails it returns mStartLen, which gives a scale of 1.
     */
    private double getDistance(MotionEvent event) {
        //两指间的距离
        int pcount = event.getPointerCount();
        int pId0 = event.getPointerId(0);
        int pId1 = event.getPointerId(1);
        if (pId0 <= pcount && pId1 <= pcount) {
            int x = Math.abs((int) event.getX(0)
                    - (int) event.getX(1));
            int y = Math.abs((int) event.getY(0)
                    - (int) event.getY(1));
            double length = Math.sqrt(x * x + y * y);

            return length;
        }
        return mStartLen;
    }

    /**
     * Direction from pointer 0 to pointer 1 in whole degrees from atan2, so between -180 and 180;
     * returns 0 if the id check fails.
     */
    private int getDeg(MotionEvent event) {
        int pcount = event.getPointerCount();
        int pId0 = event.getPointerId(0);
        int pId1 = event.getPointerId(1);
        if (pId0 <= pcount && pId1 <= pcount) {
            Point pFirst = new Point((int) event.getX(0), (int) event.getY(0));
            Point pSecond = new Point((int) event.getX(1), (int) event.getY(1));
            int deg = (int) (Math.atan2(pSecond.y - pFirst.y, pSecond.x - pFirst.x) * 180 / Math.PI);
            return deg;
        }
        return 0;
    }

    /**
     * Clamps the rectangle's size against the listener's width and height, then at angles of
     * exactly 0, 90, 180 or 270 may snap a side to the container size.
     */
    private void limitSize(boolean isCenterScale, RectF rectF, float angle) {
        float width = mListener.getWidth();
        float height = mListener.getHeight();
        float threshold = 15;
        // These flags are taken before the clamp below: true means that side was more than 15
        // pixels away from the container's matching size.
        boolean sameX = Math.abs(rectF.width() - width) > threshold;
        boolean sameY = Math.abs(rectF.height() - height) > threshold;

        boolean reverseSameX = Math.abs(rectF.width() - height) > threshold;
        boolean reverseSameY = Math.abs(rectF.height() - width) > threshold;

        float ratio = rectF.width() / rectF.height();

        // Too narrow: the width becomes height * MIN_SCALE and the height follows the aspect
        // ratio; center scaling keeps the center, otherwise the top-left corner stays.
        if (rectF.width() < width * MIN_SCALE) {
            float mHeight = height * MIN_SCALE;
            if (isCenterScale) {
                rectF.set(rectF.centerX() - mHeight / 2, rectF.centerY() - mHeight / ratio / 2, rectF.centerX() + mHeight / 2, rectF.centerY() + mHeight / ratio / 2);
            } else {
                rectF.set(rectF.left, rectF.top, rectF.left + mHeight, rectF.top + mHeight / ratio);
            }
        } else if (rectF.height() < height * MIN_SCALE) {

            float mHeight = height * MIN_SCALE;
            if (isCenterScale) {
                rectF.set(rectF.centerX() - (mHeight * ratio) / 2, rectF.centerY() - mHeight / 2, rectF.centerX() + (mHeight * ratio) / 2, rectF.centerY() + mHeight / 2);
            } else {
                rectF.set(rectF.left, rectF.top, rectF.left + mHeight * ratio, rectF.top + mHeight);
            }
        } else if (rectF.width() > width * MAX_SCALE) {
            // Too wide: resized as above, but with MAX_SCALE.
            float mHeight = height * MAX_SCALE;

            if (isCenterScale) {
                rectF.set(rectF.centerX() - mHeight / 2f, rectF.centerY() - mHeight / ratio / 2, rectF.centerX() + mHeight / 2f, rectF.centerY() + mHeight / ratio / 2);
            } else {
                rectF.set(rectF.left, rectF.top, rectF.left + mHeight, rectF.top + mHeight / ratio);
            }
        } else if (rectF.height() > height * MAX_SCALE) {
            float mHeight = height * MAX_SCALE;
            if (isCenterScale) {
                rectF.set(rectF.centerX() - (mHeight * ratio) / 2, rectF.centerY() - mHeight / 2, rectF.centerX() + (mHeight * ratio) / 2, rectF.centerY() + mHeight / 2);
            } else {
                rectF.set(rectF.left, rectF.top, rectF.left + mHeight * ratio, rectF.top + mHeight);
            }
        }

        //移动角度范围内
        if (mEnabledAngle) {
            // Exact comparisons: only an angle stored as exactly 0, 180, 90 or 270 qualifies.
            if (Math.abs(angle) == 0 || Math.abs(angle) == 180) {
                // Fires only when the width was more than 15 off before the clamp and within 15
                // after it; then the width becomes the container width and the height follows the
                // aspect ratio, both about the center, with the same lock and rebase marker as an
                // angle snap.
                if (sameX && Math.abs(rectF.width() - width) < threshold) {
                    float sameScale = (rectF.width() - width) / 2;
                    float hDif = (rectF.height() - width / (rectF.width() / rectF.height())) / 2;
                    rectF.left += sameScale;
                    rectF.right -= sameScale;
                    rectF.top += hDif;
                    rectF.bottom -= hDif;
                    vibration();
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    mDownPoint.set(-1000, -1000);
                } else if (sameY && Math.abs(rectF.height() - height) < threshold) {
                    float sameScale = (rectF.height() - height) / 2;
                    float hDif = (rectF.width() - (rectF.width() / rectF.height()) * height) / 2;
                    rectF.left += hDif;
                    rectF.right -= hDif;
                    rectF.top += sameScale;
                    rectF.bottom -= sameScale;
                    vibration();
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    mDownPoint.set(-1000, -1000);
                }
            } else if (Math.abs(angle) == 90 || Math.abs(angle) == 270) {
                // At 90 or 270 degrees the rectangle lies crosswise, so its width is matched to
                // the container height and its height to the container width.
                if (reverseSameX && Math.abs(rectF.width() - height) < threshold) {
                    float sameScale = (rectF.width() - height) / 2;
                    float hDif = (rectF.height() - height / (rectF.width() / rectF.height())) / 2;
                    rectF.left += sameScale;
                    rectF.right -= sameScale;
                    rectF.top += hDif;
                    rectF.bottom -= hDif;
                    vibration();
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    mDownPoint.set(-1000, -1000);
                } else if (reverseSameY && Math.abs(rectF.height() - width) < threshold) {
                    float sameScale = (rectF.height() - width) / 2;
                    float hDif = (rectF.width() - (rectF.width() / rectF.height()) * width) / 2;
                    rectF.left += hDif;
                    rectF.right -= hDif;
                    rectF.top += sameScale;
                    rectF.bottom -= sameScale;
                    vibration();
                    mCorrectAngle = true;
                    mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                    mDownPoint.set(-1000, -1000);
                }
            }
        }
    }

    /**
     * 40 ms of feedback on a snap; does nothing without a vibrator service, and on API 26 and
     * later uses VibrationEffect.
     */
    private void vibration() {
        Vibrator myVibrator = (Vibrator) mContext.getSystemService(Service.VIBRATOR_SERVICE);
        if (myVibrator == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            myVibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            myVibrator.vibrate(40);
        }
    }

    /**
     * Selects a sub-area of the held entry; has no effect when no entry is held, which is the case
     * between gestures.
     */
    public void setOtherIndex(int checkedIndex) {
        if (mCheckedIndex >= 0 && mCheckedIndex < mLocationList.size()) {
            LocationInfo info = mLocationList.get(mCheckedIndex);
            info.setCheckedIndex(checkedIndex);

            invalidate();
        }
    }

    /**
     * While true, onTouchEvent declines all events.
     */
    public void setControl(boolean control) {
        mIsControl = control;
    }

    /**
     * Center of the held entry's show rectangle, or (0, 0) when none is held.
     */
    public PointF getCenter() {
        if (mCheckedIndex >= 0 && mCheckedIndex < mLocationList.size()) {
            RectF info = mLocationList.get(mCheckedIndex).getShowRectF();
            return new PointF(info.centerX(), info.centerY());
        }
        return new PointF(0, 0);
    }

    /**
     * Makes the first entry with this id visible and notifies the listener; the held index is not
     * changed, and a listener must already be set.
     */
    public void setCheckedIndex(int id) {
        for (LocationInfo info : mLocationList) {
            if (info.getId() == id) {
                info.setShow(true);
                mListener.onChangeShow(info);
                invalidate();
                break;
            }
        }
    }

    public void setDashed(boolean dashed) {
        mDashed = dashed;
        invalidate();
    }

    /**
     * Callbacks and sizes the view needs: getWidth and getHeight give the bounds for dragging and
     * the size limits, and onRectChange is called after each change to an entry's rectangle or
     * angle.
     */
    public interface OnDragListener {
        /**
         * The return value is used only by the drag path, to decide on an extra redraw.
         */
        boolean onRectChange(LocationInfo info);

        float getWidth();

        float getHeight();

        /**
         * idx is -1 with the touch position for a touch outside all entries, or a sub-area index
         * with -1, -1 after a tap selects that sub-area.
         */
        void onClickOther(int idx, float x, float y);

        void onTouchDown(int id);

        void onTouchUp();

        void onChangeShow(LocationInfo info);

        void onDelete(int id);

        /**
         * type is the new alignment, from 0 to 2.
         */
        void onAlign(int type);

        void onEdit(int id);
    }


    public void setListener(OnDragListener listener) {
        mListener = listener;
    }

    /**
     * Drops any pending lock-release message so that nothing runs on the handler after the view is
     * done.
     */
    public void recycler() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * With angle off, both touch paths keep the baseline angle and limitSize skips the side snap.
     */
    public void setEnabledAngle(boolean enabledAngle) {
        mEnabledAngle = enabledAngle;
    }

    public void setShowAngle(boolean showAngle) {
        mShowAngle = showAngle;
    }

    /**
     * Sets the held entry's show rectangle directly; ignored when no entry is held.
     */
    public void setMoveShowRect(float left, float top, float right, float bottom) {
        if (mCheckedIndex >= 0 && mCheckedIndex < mLocationList.size()) {
            LocationInfo info = mLocationList.get(mCheckedIndex);
            info.getShowRectF().set(left, top, right, bottom);
            invalidate();
        }
    }

    /**
     * Switches the rotation handle between uniform scale about the center and separate x and y
     * scales from the top-left corner.
     */
    public void setEnabledProportion(boolean enabledProportion) {
        this.mEnabledProportion = enabledProportion;
    }
}
