/*
 * A RelativeLayout that turns two-finger pinches into zoom ratios for an OnZoomListener and
 * consumes all other touches itself. With two pointers down, onInterceptTouchEvent hands the event
 * to onTouchEvent, so the layout takes the gesture from its children whenever that returns true.
 * The baseline distance is taken when the second finger lands, and each later move more than 20 px
 * away from it reports baseline divided by current distance.
 */
package com.dalrivio.publik.ui.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class EditZoomRelativeLayout extends RelativeLayout {
    // 触碰两点间距离
    private double mStartLen;
    private String TAG = "EditZoomRelativeLayout";
    // 是否是第一次按下
    private boolean mDown = false;

    private OnZoomListener mListener;

    public EditZoomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditZoomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 获取两点之间的距离
    private double getDistance(MotionEvent event) {
        // Returns 0 if the pointers cannot be read, for example when fewer than two are present.
        double distance = 0;
        try {
            int id0 = event.getPointerId(0);
            int id1 = event.getPointerId(1);
            if (id0 == -1 || id1 == -1)
                return 0;
            // The getX/getY calls here take pointer indexes.
            double x = Math.abs(event.getX(0) - event.getX(1));
            double y = Math.abs(event.getY(0) - event.getY(1));
            distance = Math.sqrt(y * y + x * x);
        } catch (Exception e) {
        }
        return distance;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting only for two pointers leaves single-finger taps and drags to the children.
        if (ev.getPointerCount() == 2) {
            return onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int fingerCount = event.getPointerCount();
        int action = event.getAction();
        if (fingerCount == 2 && mListener != null) {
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
                    // Each lift counts as a click for accessibility purposes.
                    performClick();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    double distance = getDistance(event);
                    // The 20 px dead zone ignores jitter; going from 300 px to 200 px gives a
                    // ratio of 1.5, so values above 1 mean the fingers moved closer.
                    if (Math.abs(mStartLen - distance) > 20 && mDown) {
                        double ratio = (mStartLen / distance);
                        mListener.onZoom(ratio);
                    }
                    break;
                default:
                    break;
            }
            return true;
        } else {
            // Single-finger touches, and all touches while no listener is set, are also consumed
            // so they stop at this layout.
            return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setListener(OnZoomListener mListener) {
        this.mListener = mListener;
    }

    public interface OnZoomListener {
        /**
         * 按下事件
         */
        void onDown();

        /**
         * 拖动中触发
         */
        void onZoom(double ratio);

        /**
         * 松手触发
         */
        void onUp();
    }
}
