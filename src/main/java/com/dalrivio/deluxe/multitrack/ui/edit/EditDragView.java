/*
 * Draws the selected item's frame rotated by mAngle about its centre, with coloured corner
 * handles, plus the other items' frames when asked, and turns touches into frame changes.
 * ACTION_DOWN maps the touch into the frame's unrotated space with mapToRect and picks a mode:
 * handle tap, scale-and-rotate, move, or a tap on another frame. Each ACTION_MOVE then changes
 * mRect and mAngle from the last touch point and goes through onChange, which asks the listener
 * and either redraws or puts back the state saved before that step.
 */
package com.dalrivio.deluxe.multitrack.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalrivio.deluxe.multitrack.model.AreaInfo;

import java.util.ArrayList;
import java.util.List;

import app.ui.drag.EditDragHandler2;

/**
 * The frame around the selected caption, sticker or mosaic on the preview. Dragging inside moves
 * it, the bottom-right handle scales and (when enabled) rotates it; the other corners delete,
 * edit and align. Each change is reported through {@link OnDragListener#onRectChange}. The frames
 * of the other items (setOtherAreaList) can be tapped to switch to them.
 */
public class EditDragView extends View {
    /**
     * Sent by mHandler 500 ms after a snap; onHandlerMessage clears mCorrectAngle when it sees it.
     */
    private static final int MSG_ANGLE = 1;
    /**
     * MODE_NONE makes ACTION_MOVE change nothing, MODE_MOVE offsets the frame, MODE_SCALE scales
     * and rotates it about its centre.
     */
    private static final int MODE_NONE = 0, MODE_MOVE = 1, MODE_SCALE = 2;
    /**
     * An angle within this many degrees of a multiple of 90 is pulled onto it: 87 becomes 90,
     * while 84 stays.
     */
    private static final float SNAP_ANGLE = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    /**
     * The selected frame in view coordinates before rotation; when empty, nothing of it is drawn.
     */
    private final RectF mRect = new RectF();
    /**
     * mPrevRect and mPrevAngle hold the state before the current ACTION_MOVE, so onChange can put
     * it back when the listener turns the change down.
     */
    private final RectF mPrevRect = new RectF();
    private float mPrevAngle;
    private final List<AreaInfo> mOtherList = new ArrayList<>();
    private final Handler mHandler = new Handler(new EditDragHandler2(this));
    /**
     * Handle circles are 12 dp in radius; they are hit within 1.5 times that, and a touch that
     * travels under half of it counts as a click.
     */
    private final float mHandleRadius;
    private OnDragListener mListener;
    private float mAngle = 0;
    private int mAlign = 0;
    /**
     * Index in mOtherList of the selected item, skipped when drawing and hit-testing the others;
     * -1 skips none.
     */
    private int mOtherIndex = -1;
    private boolean mOtherShow = false;
    private boolean mControl = true;
    /**
     * Only mCtrRotation starts true; the delete, edit and align handles stay off until their
     * setters turn them on.
     */
    private boolean mCtrAlign, mCtrDelete, mCtrEdit, mCtrRotation = true;
    private boolean mEnabledAngle = true;
    private boolean mEnabledProportion = true;
    private boolean mShowArea = true;
    /**
     * True for 500 ms after a snap, so the user can drag the angle out of the snap zone instead of
     * being pulled back on every move.
     */
    private boolean mCorrectAngle = false;
    private int mMode = MODE_NONE;
    private float mLastX, mLastY, mDownX, mDownY;
    private long mLastClickTime;

    public EditDragView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mHandleRadius = 12 * context.getResources().getDisplayMetrics().density;
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setListener(OnDragListener listener) {
        mListener = listener;
    }

    public void setData(RectF rect, float angle) {
        mRect.set(rect);
        mAngle = angle;
        invalidate();
    }

    public void setMoveShowRect(float left, float top, float right, float bottom) {
        mRect.set(left, top, right, bottom);
        invalidate();
    }

    public RectF getShowRect() {
        // A copy, so callers cannot change the frame held by the view.
        return new RectF(mRect);
    }

    public PointF getCenter() {
        return new PointF(mRect.centerX(), mRect.centerY());
    }

    public void reset() {
        mRect.setEmpty();
        mAngle = 0;
        mOtherList.clear();
        mOtherIndex = -1;
        invalidate();
    }

    public void setAlign(int align) {
        mAlign = align;
    }

    public void setControl(boolean control) {
        mControl = control;
        invalidate();
    }

    public void setCtrAlign(boolean ctrAlign) {
        mCtrAlign = ctrAlign;
    }

    public void setCtrDelete(boolean ctrDelete) {
        mCtrDelete = ctrDelete;
    }

    public void setCtrEdit(boolean ctrEdit) {
        mCtrEdit = ctrEdit;
    }

    public void setCtrRotation(boolean ctrRotation) {
        mCtrRotation = ctrRotation;
    }

    public void setEnabledAngle(boolean enabledAngle) {
        mEnabledAngle = enabledAngle;
    }

    /**
     * @param enabledProportion whether scaling keeps the aspect ratio
     */
    public void setEnabledProportion(boolean enabledProportion) {
        mEnabledProportion = enabledProportion;
    }

    public void setShowArea(boolean showArea) {
        mShowArea = showArea;
        invalidate();
    }

    public void setOtherAreaList(List<AreaInfo> list) {
        mOtherList.clear();
        if (list != null) {
            mOtherList.addAll(list);
        }
        invalidate();
    }

    public void setOtherIndex(int index) {
        mOtherIndex = index;
        invalidate();
    }

    public void setOtherShow(boolean show) {
        mOtherShow = show;
        invalidate();
    }

    /**
     * The angle snap ends a while after the angle was snapped to a right angle.
     */
    public void onHandlerMessage(Message msg) {
        if (msg.what == MSG_ANGLE) {
            mCorrectAngle = false;
        }
    }

    private float[] mapToRect(float x, float y) {
        // Turning the touch by -mAngle about the frame's centre undoes the drawing rotation, so
        // handle and inside tests work on the plain mRect; at 90 degrees around (100,100), a touch
        // at (100,150) maps to (150,100), the middle of the right edge.
        mMatrix.setRotate(-mAngle, mRect.centerX(), mRect.centerY());
        float[] pt = {x, y};
        mMatrix.mapPoints(pt);
        return pt;
    }

    private boolean near(float[] pt, float x, float y) {
        return Math.hypot(pt[0] - x, pt[1] - y) <= mHandleRadius * 1.5f;
    }

    private static boolean contains(RectF rect, float angle, float x, float y) {
        Matrix matrix = new Matrix();
        // Same unrotation as mapToRect, for another item's rect and its own angle.
        matrix.setRotate(-angle, rect.centerX(), rect.centerY());
        float[] pt = {x, y};
        matrix.mapPoints(pt);
        return rect.contains(pt[0], pt[1]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Set back to stroke on every draw because the handle circles leave the paint on fill.
        mPaint.setStyle(Paint.Style.STROKE);
        if (mOtherShow) {
            mPaint.setColor(0x80FFFFFF);
            for (int i = 0; i < mOtherList.size(); i++) {
                if (i == mOtherIndex) {
                    continue;
                }
                AreaInfo info = mOtherList.get(i);
                RectF rect = info.getRectF();
                if (rect == null) {
                    continue;
                }
                canvas.save();
                canvas.rotate(info.getAngle(), rect.centerX(), rect.centerY());
                canvas.drawRect(rect, mPaint);
                canvas.restore();
            }
        }
        // Stops here with no selection, or when both the frame and its handles are hidden.
        if (mRect.isEmpty() || !mShowArea && !mControl) {
            return;
        }
        canvas.save();
        canvas.rotate(mAngle, mRect.centerX(), mRect.centerY());
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(mRect, mPaint);
        if (mControl) {
            mPaint.setStyle(Paint.Style.FILL);
            // Corners: red delete top-left, green edit top-right, blue align bottom-left, yellow
            // scale/rotate bottom-right; onTouchEvent tests the same corners.
            if (mCtrDelete) {
                mPaint.setColor(Color.RED);
                canvas.drawCircle(mRect.left, mRect.top, mHandleRadius, mPaint);
            }
            if (mCtrEdit) {
                mPaint.setColor(Color.GREEN);
                canvas.drawCircle(mRect.right, mRect.top, mHandleRadius, mPaint);
            }
            if (mCtrAlign) {
                mPaint.setColor(Color.BLUE);
                canvas.drawCircle(mRect.left, mRect.bottom, mHandleRadius, mPaint);
            }
            if (mCtrRotation) {
                mPaint.setColor(Color.YELLOW);
                canvas.drawCircle(mRect.right, mRect.bottom, mHandleRadius, mPaint);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the view takes no touches, so they reach the views under it.
        if (mListener == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                // Each gesture starts in no mode; the handle taps below return with it still NONE,
                // so later moves of that gesture change nothing.
                mMode = MODE_NONE;
                float[] pt = mapToRect(x, y);
                if (mControl && mCtrDelete && near(pt, mRect.left, mRect.top)) {
                    mListener.onDelete();
                    return true;
                } else if (mControl && mCtrEdit && near(pt, mRect.right, mRect.top)) {
                    mListener.onEdit();
                    return true;
                } else if (mControl && mCtrAlign && near(pt, mRect.left, mRect.bottom)) {
                    mAlign = (mAlign + 1) % 3;
                    mListener.onAlign(mAlign);
                    return true;
                } else if (mCtrRotation && near(pt, mRect.right, mRect.bottom)) {
                    mMode = MODE_SCALE;
                } else if (mRect.contains(pt[0], pt[1])) {
                    mMode = MODE_MOVE;
                } else {
                    // Walks from the end so the frame drawn last, on top, wins where frames
                    // overlap; these tests use the raw x and y because contains unrotates by each
                    // item's own angle.
                    for (int i = mOtherList.size() - 1; i >= 0; i--) {
                        AreaInfo info = mOtherList.get(i);
                        RectF rect = info.getRectF();
                        if (i != mOtherIndex && rect != null && contains(rect, info.getAngle(), x, y)) {
                            mListener.onClickOther(i);
                            return true;
                        }
                    }
                }
                mListener.onTouchDown();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                mPrevRect.set(mRect);
                mPrevAngle = mAngle;
                if (mMode == MODE_MOVE) {
                    mRect.offset(x - mLastX, y - mLastY);
                    onChange();
                } else if (mMode == MODE_SCALE) {
                    float cx = mRect.centerX(), cy = mRect.centerY();
                    // Scale is the ratio of the finger's distance from the centre now and at the
                    // last event: 100 px then 120 px gives 1.2, so a 200 px wide frame becomes 240
                    // px, still centred on cx, cy.
                    double lastDistance = Math.hypot(mLastX - cx, mLastY - cy);
                    double distance = Math.hypot(x - cx, y - cy);
                    // A last point exactly on the centre would divide by zero, so that step keeps
                    // the size.
                    if (lastDistance > 0) {
                        float scale = (float) (distance / lastDistance);
                        float halfW = mRect.width() * scale / 2;
                        // Without proportion only the width follows the finger; the height keeps
                        // its value.
                        float halfH = mEnabledProportion ? mRect.height() * scale / 2 : mRect.height() / 2;
                        mRect.set(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
                    }
                    if (mEnabledAngle) {
                        // The rotation step is the change in the finger's direction from the
                        // centre, in degrees; % 360 keeps mAngle between -360 and 360.
                        double delta = Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(mLastY - cy, mLastX - cx));
                        mAngle = (float) ((mAngle + delta) % 360);
                        float snapped = Math.round(mAngle / 90f) * 90f;
                        if (!mCorrectAngle && Math.abs(mAngle - snapped) < SNAP_ANGLE) {
                            mAngle = snapped;
                            mCorrectAngle = true;
                            // An earlier pending message is dropped, so the hold always lasts 500
                            // ms from the latest snap.
                            mHandler.removeMessages(MSG_ANGLE);
                            mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500);
                        }
                    }
                    onChange();
                }
                // Updated even when onChange undid the step, so the next step is measured from
                // this point.
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A click needs the finger to travel under half a handle radius from ACTION_DOWN
                // and no scale gesture; a cancelled gesture is tested the same way.
                if (Math.hypot(x - mDownX, y - mDownY) < mHandleRadius / 2 && mMode != MODE_SCALE) {
                    long now = System.currentTimeMillis();
                    // Two clicks under 300 ms apart make a double; the time is updated on every
                    // click, so a third quick tap is a double again.
                    boolean isDouble = now - mLastClickTime < 300;
                    mLastClickTime = now;
                    mListener.onClick(isDouble, x, y);
                    performClick();
                }
                mMode = MODE_NONE;
                mListener.onTouchUp();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void onChange() {
        // The listener gets a copy; on false the frame and angle go back and nothing is redrawn.
        if (mListener.onRectChange(new RectF(mRect), mAngle)) {
            invalidate();
        } else {
            mRect.set(mPrevRect);
            mAngle = mPrevAngle;
        }
    }

    public interface OnDragListener {
        void onDelete();

        void onEdit();

        void onClickOther(int index);

        void onTouchDown();

        void onTouchUp();

        void onClick(boolean isDoubleClick, float x, float y);

        float getWidth();

        float getHeight();

        /**
         * @return true when the new frame is kept
         */
        boolean onRectChange(RectF rectF, float angle);

        void onAlign(int align);
    }
}
