package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A panel the user can slide down to hide it; a drag further than a third of its height reports
 * {@link IInterceptChecker#onHide()}. Children may keep the touch through
 * {@link IInterceptChecker#checkIfIntercept()}.
 */
public class SlideContentLayout extends LinearLayout {
    private IInterceptChecker mChecker;
    private float mDownY;

    public SlideContentLayout(Context context) {
        this(context, null);
    }

    public SlideContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setInterceptChecker(IInterceptChecker checker) {
        mChecker = checker;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The start point is stored without intercepting, so a plain tap still reaches the
        // children.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            return false;
        }
        // Without a checker, or while a child claims the touch, the panel never takes the gesture.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && mChecker != null && !mChecker.checkIfIntercept()) {
            // The panel takes the gesture only after a downward drag of more than a tenth of its
            // height (60 px on a 600 px panel). Upward drags are never taken.
            return ev.getY() - mDownY > getHeight() / 10f;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0, so the panel only follows the finger downward.
                setTranslationY(Math.max(0, event.getY() - mDownY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Decided before the translation is reset. More than a third of the height hides
                // (200 px on 600 px). The panel always springs back; hiding is left to onHide().
                boolean hide = getTranslationY() > getHeight() / 3f;
                setTranslationY(0);
                if (hide && mChecker != null) {
                    mChecker.onHide();
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface IInterceptChecker {
        boolean checkIfIntercept();

        void onHide();
    }
}
