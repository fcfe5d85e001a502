package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dalrivio.deluxe.multitrack.handler.CameraZoomHandler;

/**
 * Touch layer over the camera preview: a horizontal swipe switches the filter (the progress of
 * the swipe is reported while dragging), taps and double taps are passed on.
 */
public class GlTouchView extends View {
    private final GestureDetector mGestureDetector;
    private CameraCoderViewListener mListener;
    private CameraZoomHandler mZoomHandler;
    private float mDownX;
    private boolean mSwiping;

    public GlTouchView(Context context) {
        this(context, null);
    }

    public GlTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mListener != null) {
                    mListener.onSingleTapUp(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null) {
                    mListener.onDoubleTap(e);
                }
                return true;
            }
        });
    }

    public void setViewHandler(CameraCoderViewListener listener) {
        mListener = listener;
    }

    public void setZoomHandler(CameraZoomHandler zoomHandler) {
        mZoomHandler = zoomHandler;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event first, so taps and double taps are reported
        // whether or not a swipe is tracked.
        mGestureDetector.onTouchEvent(event);
        // Without a listener or before layout, events are still consumed, but no swipe is tracked.
        if (mListener == null || getWidth() == 0) {
            return true;
        }
        // Measured from the last ACTION_DOWN x; on ACTION_DOWN itself the value is unused.
        float offset = event.getX() - mDownX;
        boolean toLeft = offset < 0;
        // The swipe length as a fraction of the width, capped at 1: a 270 px drag on a 1080 px
        // view gives 0.25.
        double weighted = Math.min(1, Math.abs(offset) / getWidth());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A swipe starts once the drag passes 1/20 of the width (54 px on 1080 px);
                // shorter moves report nothing.
                if (!mSwiping && Math.abs(offset) > getWidth() / 20f) {
                    mSwiping = true;
                    mListener.onFilterChangeStart(toLeft, weighted);
                } else if (mSwiping) {
                    mListener.onFilterChanging(toLeft, weighted);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mSwiping) {
                    // More than 30% of the width switches the filter; less is reported as
                    // cancelled.
                    if (weighted > 0.3) {
                        // onFilterChangeEnd always comes before the switch call.
                        mListener.onFilterChangeEnd();
                        if (toLeft) {
                            mListener.onSwitchFilterToLeft();
                        } else {
                            mListener.onSwitchFilterToRight();
                        }
                    } else {
                        // onFilterCanceling, with the final weight, always comes before
                        // onFilterChangeCanceled.
                        mListener.onFilterCanceling(toLeft, weighted);
                        mListener.onFilterChangeCanceled();
                    }
                }
                mSwiping = false;
                // Called on every up, swipe or not.
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    // A cancelled gesture never switches the filter, whatever its length.
                    mListener.onFilterChangeCanceled();
                }
                mSwiping = false;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface CameraCoderViewListener {
        /**
         * The boolean passed is true for a leftward drag; the weight runs from 0 to 1.
         */
        void onFilterChangeStart(boolean cartoon, double argWeighted);

        void onFilterChanging(boolean cartoon, double argWeighted);

        void onFilterChangeEnd();

        void onFilterChangeCanceled();

        void onFilterCanceling(boolean cartoon, double argWeighted);

        void onSingleTapUp(MotionEvent e);

        void onDoubleTap(MotionEvent e);

        void onSwitchFilterToLeft();

        void onSwitchFilterToRight();
    }
}
