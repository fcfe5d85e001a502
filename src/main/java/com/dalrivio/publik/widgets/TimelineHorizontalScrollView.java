/*
 * Reports a horizontal timeline's scroll position as a time in ms and as a percentage of a set
 * duration. Every scroll change, whether from a finger or from appScrollTo/appScrollBy, goes
 * through onScrollChanged. That method sends begin once per burst and progress on each step, then
 * re-arms a 200 ms main-thread timer whose runnable sends end. mForce is set by the app scroll
 * methods and cleared on a finger down or by resetForce, and it tells listeners who moved the
 * strip. setLineWidth and setDuration must be set before the reported times mean anything.
 */
package com.dalrivio.publik.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline scroller: the scroll offset maps to time, mLineWidth px being mDuration ms. Each scroll
 * is told to the listeners as begin, progress and (200 ms after the last step) end; the user's
 * finger is told to the touch listener.
 */
public class TimelineHorizontalScrollView extends HorizontalScrollView {
    /**
     * Each dispatch loops over a copy of this list, so a listener may add or remove listeners from
     * inside its callback.
     */
    private final List<ScrollViewListener> mScrollListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IViewTouchListener mViewTouchListener;
    private boolean mEnableUserScrolling = true;
    /**
     * The scroll under way was started by the app (appScrollTo/appScrollBy), not by the user.
     */
    private boolean mForce = false;
    /**
     * True from the first step of a burst until the end runnable runs; it decides when
     * onScrollBegin fires.
     */
    private boolean mScrolling = false;
    private int mHalfParentWidth;
    /**
     * Starts at 1 and is clamped to at least 1 by setLineWidth, so getProgress never divides by
     * zero.
     */
    private double mLineWidth = 1;
    private int mDuration;
    /**
     * -1 means there is no pending start offset.
     */
    private int mPreScrollX = -1;

    private final Runnable mScrollEndRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before the callbacks run, so a scroll that a listener starts from
            // onScrollEnd opens a new burst with a fresh begin.
            mScrolling = false;
            int time = getProgress();
            for (ScrollViewListener listener : new ArrayList<>(mScrollListeners)) {
                listener.onScrollEnd(TimelineHorizontalScrollView.this, getPercentage(time), time, mForce);
            }
        }
    };

    public TimelineHorizontalScrollView(Context context) {
        this(context, null);
    }

    public TimelineHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
    }

    public void addScrollListener(ScrollViewListener listener) {
        if (listener != null && !mScrollListeners.contains(listener)) {
            mScrollListeners.add(listener);
        }
    }

    public void removeScrollListener(ScrollViewListener listener) {
        mScrollListeners.remove(listener);
    }

    public void setViewTouchListener(IViewTouchListener listener) {
        mViewTouchListener = listener;
    }

    public void enableUserScrolling(boolean enable) {
        mEnableUserScrolling = enable;
    }

    /**
     * Whether the user's finger scrolls the timeline.
     */
    public void setCanTouch(boolean canTouch) {
        enableUserScrolling(canTouch);
    }

    public void setLongListener(OnLongClickListener listener) {
        setOnLongClickListener(listener);
    }

    public void setHalfParentWidth(int halfParentWidth) {
        mHalfParentWidth = halfParentWidth;
    }

    public int getHalfParentWidth() {
        return mHalfParentWidth;
    }

    public void setLineWidth(int lineWidth) {
        mLineWidth = Math.max(1, lineWidth);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    /**
     * The time (ms) under the centre line.
     */
    public int getProgress() {
        // Example: scrollX 300, duration 10000 and line width 1500 give 300*10000/1500 = 2000 ms.
        // The long product keeps a long duration from overflowing int before the division.
        return (int) ((long) getScrollX() * mDuration / mLineWidth);
    }

    private int getPercentage(int time) {
        // With the 2000 ms example and a duration of 10000 this gives 20. A zero or negative
        // duration gives 0 instead of dividing by zero.
        return mDuration > 0 ? (int) (time * 100L / mDuration) : 0;
    }

    /**
     * The scroll offset the page starts at; kept until the strip is laid out.
     */
    public void setPreScrollX(int x) {
        mPreScrollX = x;
        // Before layout, the offset stays pending for onLayout to apply.
        if (isLaidOut()) {
            appScrollTo(x, false);
            mPreScrollX = -1;
        }
    }

    public void appScrollTo(int x, boolean smooth) {
        // No-op when the strip is already at x, which leaves mForce as it was.
        if (getScrollX() != x) {
            mForce = true;
            if (smooth) {
                smoothScrollTo(x, 0);
            } else {
                scrollTo(x, 0);
            }
        }
    }

    public void appScrollBy(int dx, boolean smooth) {
        if (dx != 0) {
            mForce = true;
            if (smooth) {
                smoothScrollBy(dx, 0);
            } else {
                scrollBy(dx, 0);
            }
        }
    }

    /**
     * The next scrolls are the user's.
     */
    public void resetForce() {
        mForce = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Applies an offset left pending by setPreScrollX, only once. It is reset to -1 afterwards
        // so later layouts do not jump back to it.
        if (mPreScrollX >= 0) {
            appScrollTo(mPreScrollX, false);
            mPreScrollX = -1;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int time = getProgress();
        int percentage = getPercentage(time);
        if (!mScrolling) {
            mScrolling = true;
            for (ScrollViewListener listener : new ArrayList<>(mScrollListeners)) {
                listener.onScrollBegin(this, percentage, time, mForce);
            }
        }
        for (ScrollViewListener listener : new ArrayList<>(mScrollListeners)) {
            listener.onScrollProgress(this, percentage, time, mForce);
        }
        // Removing and then re-posting debounces the end. With steps at 0, 50 and 100 ms,
        // onScrollEnd runs once, at 300 ms.
        mHandler.removeCallbacks(mScrollEndRunnable);
        mHandler.postDelayed(mScrollEndRunnable, 200);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When user scrolling is off, the strip never takes the gesture away from its children.
        return mEnableUserScrolling && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the strip does not handle the gesture, and the touch listener
        // hears nothing.
        if (!mEnableUserScrolling) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A finger down marks the scrolls that follow as the user's, including any fling
                // after release, until the app scrolls again.
                mForce = false;
                if (mViewTouchListener != null) {
                    mViewTouchListener.onActionDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mViewTouchListener != null) {
                    mViewTouchListener.onActionMove();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mViewTouchListener != null) {
                    mViewTouchListener.onActionUp();
                }
                break;
            default:
                break;
        }
        // The touch listener is told first; the superclass still does the actual scrolling.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending end so no listener is called after detach. mScrolling then stays true,
        // so the first scroll after reattaching sends no begin.
        mHandler.removeCallbacks(mScrollEndRunnable);
        super.onDetachedFromWindow();
    }
}
