/*
 * Horizontal scroller that links its scroll offset to a time position, using mDuration over
 * mLineWidth as the scale and shifting its children right by mTrimLeft. Every scroll change goes
 * to the ScrollViewListener with a flag saying whether a finger is down. Scrolls seen in
 * computeScroll while no finger is down also schedule a final report, flagged as ended, 200 ms
 * after the last such change. Touch interception is set from outside through setIntercept, and the
 * finger and intercept flags are cleared on up or cancel.
 */
package com.dalrivio.deluxe.multitrack.ui.edit;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.dalrivio.deluxe.multitrack.listener.ScrollViewListener;

public class ThumbHorizontalScrollView extends HorizontalScrollView {
    private Context mContext;
    private int mDuration;
    private boolean mFingerScroll;
    private GestureDetector mGestureDetector;
    private Handler mHandler;
    private boolean mIsIntercept;
    private double mLineWidth;
    private int mLastScrollX;
    public ScrollViewListener mScrollViewListener;
    private int mTrimLeft;
    /**
     * Sends the final report with the ended flag set.
     */
    private Runnable mScrollEndedRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScrollViewListener != null) {
                mScrollViewListener.onScrollChanged(getScrollX(), mFingerScroll, true);
            }
        }
    };

    public ThumbHorizontalScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mIsIntercept = false;
        this.mDuration = 0;
        this.mLineWidth = 1.0d;
        this.mFingerScroll = false;
        this.mTrimLeft = 0;
        init(context);
    }

    /**
     * Each call cancels the pending end report and, unless a finger is down, reposts it 200 ms
     * ahead, so the report fires only once scrolling has been still for 200 ms. While a finger is
     * down, nothing is posted.
     */
    private void end() {
        this.mHandler.removeCallbacks(this.mScrollEndedRunnable);
        if (!this.mFingerScroll) {
            this.mHandler.postDelayed(this.mScrollEndedRunnable, 200L);
        }
    }

    private void init(Context context) {
        this.mContext = context;
        this.mHandler = new Handler();
    }

    public void appScrollBy(int dx, boolean smooth) {
        if (smooth) {
            smoothScrollBy(dx, 0);
        } else {
            scrollBy(dx, 0);
        }
    }

    public void appScrollTo(int x, boolean smooth) {
        if (getScrollX() != x) {
            if (smooth) {
                smoothScrollTo(x, 0);
            } else {
                scrollTo(x, 0);
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        int scrollX = getScrollX();
        // Only frames where the offset has moved restart the end timer.
        if (this.mLastScrollX != scrollX) {
            this.mLastScrollX = scrollX;
            appScrollTo(scrollX, true);
            end();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // ACTION_DOWN reaches onTouchEvent here even if a child later takes the gesture, so
        // mFingerScroll is set and the gesture detector sees the down event.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            onTouchEvent(motionEvent);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // Up and cancel are handled here because dispatchTouchEvent sees them even when a
            // child consumes the rest of the stream.
            this.mIsIntercept = false;
            this.mFingerScroll = false;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public int getProgress() {
        // Progress = duration / lineWidth * (scrollX - trimLeft). With duration 10000, lineWidth
        // 2000, scrollX 500 and trimLeft 0, this gives 2500.
        return (int) (this.mDuration / this.mLineWidth * (getScrollX() - this.mTrimLeft));
    }

    public int getScrollX(int progress) {
        // Inverse of getProgress, but without the trimLeft term: 2500 * 2000 / 10000 gives 500.
        // With mDuration 0, the double division yields infinity (cast to Integer.MAX_VALUE) or,
        // for progress 0, NaN (cast to 0).
        return (int) ((progress * this.mLineWidth) / this.mDuration);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The superclass drag detection is bypassed, so children get the events unless intercept
        // has been set.
        return this.mIsIntercept;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            int measuredWidth = child.getMeasuredWidth();
            // After the normal layout, each child is placed at x = mTrimLeft at its measured size.
            child.layout(this.mTrimLeft, 0, this.mTrimLeft + measuredWidth, child.getMeasuredHeight());
        }
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        ScrollViewListener scrollViewListener = this.mScrollViewListener;
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(scrollX, this.mFingerScroll, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.mFingerScroll = true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.mFingerScroll = false;
        }
        GestureDetector gestureDetector = this.mGestureDetector;
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(motionEvent);
        }
        return super.onTouchEvent(motionEvent);
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setGestureDetector(GestureDetector.SimpleOnGestureListener simpleOnGestureListener) {
        this.mGestureDetector = new GestureDetector(getContext(), simpleOnGestureListener);
    }

    public void setIntercept(boolean intercept) {
        this.mIsIntercept = intercept;
    }

    public void setLineWidth(int lineWidth) {
        // Stored as a double so the progress conversions divide in floating point.
        this.mLineWidth = lineWidth + 0.0d;
    }

    public void setProgress(int progress) {
        appScrollTo((int) ((progress * this.mLineWidth) / this.mDuration), true);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.mScrollViewListener = scrollViewListener;
    }

    public ThumbHorizontalScrollView(Context context) {
        this(context, null, 0);
    }

    public void setTrimLeft(float trimLeft) {
        // Negative values become 0. The view then jumps without animation to the current offset
        // plus the new trim; for example, offset 100 with trim 40 becomes 140.
        this.mTrimLeft = (int) Math.max(0.0f, trimLeft);
        requestLayout();
        appScrollTo(getScrollX() + this.mTrimLeft, false);
    }

    public ThumbHorizontalScrollView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
}
