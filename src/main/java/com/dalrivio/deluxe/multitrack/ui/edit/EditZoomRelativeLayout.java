/*
 * Lets a RelativeLayout take two-finger pinch gestures from its children and report them as zoom
 * scales. onInterceptTouchEvent claims the gesture when a second finger arrives within 200 ms of
 * the first press, or when interception is already on, and passes the event to onTouchEvent.
 * onTouchEvent records the finger distance when the second finger lands. On each move that differs
 * from that distance by more than 20 px, it sends the ratio of start to current distance to the
 * listener.
 */
package com.dalrivio.deluxe.multitrack.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class EditZoomRelativeLayout extends RelativeLayout {
    private OnZoomListener mListener;
    private double mStartLen;
    private long mDownTime;
    private boolean mIsIntercept = true;
    private boolean mDown = false;
    public EditZoomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EditZoomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 计算两点之间的距离
     */
    private double getDistance(MotionEvent event) {
        // Distance between pointers 0 and 1 in whole pixels; if either index cannot be found, the
        // start distance is returned, so that move reports no change.
        int pointCount;
        pointCount = event.getPointerCount();
        int pid1 = event.getPointerId(0);
        int pid2 = event.getPointerId(1);

        int index1 = event.findPointerIndex(pid1);
        int index2 = event.findPointerIndex(pid2);
        if ((index1 == -1 || index1 >= pointCount) || (index2 == -1 || index2 >= pointCount)) {
            return mStartLen;
        }
        int x1 = (int) event.getX(index1);
        int y1 = (int) event.getY(index1);
        int x2 = (int) event.getX(index2);
        int y2 = (int) event.getY(index2);
        int x = Math.abs(x1 - x2);
        int y = Math.abs(y1 - y2);
        return Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mIsIntercept = false;
            mDownTime = System.currentTimeMillis();
        }
        // The true that onTouchEvent returns for a two-pointer event takes the gesture from the
        // children; a second finger after 200 ms is left to them unless interception is already
        // on.
        if (ev.getPointerCount() == 2 && (System.currentTimeMillis() - mDownTime < 200 || mIsIntercept)) {
            mIsIntercept = true;
            return onTouchEvent(ev);
        }
        // Reached with the flag set only for an event whose pointer count is not two.
        if (mIsIntercept) {
            mListener.onSingleDown();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointCount;
        pointCount = event.getPointerCount();
        // Events with other than two pointers are consumed with no action.
        if (pointCount != 2 || mListener == null) {
            return true;
        }
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                mDown = true;
                mListener.onDown();
                mStartLen = getDistance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mListener.onUp();
                mDown = false;
                performClick();
                return false;
            case MotionEvent.ACTION_MOVE:
                double moveLength = getDistance(event);
                // Scale is start over current distance: fingers spreading from 100 to 200 px give
                // 0.5, and pinching from 200 to 100 gives 2.0. Changes of 20 px or less send
                // nothing.
                if (Math.abs(mStartLen - moveLength) > 20 && mDown) {
                    double scale = mStartLen / moveLength;
                    mListener.onZoom(scale);
                }
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        //noinspection ConstantConditions
        return super.performClick();
    }

    public void setListener(OnZoomListener listener) {
        this.mListener = listener;
    }

    public interface OnZoomListener {
        void onZoom(double scale);

        void onDown();

        void onUp();

        void onSingleDown();
    }
}
