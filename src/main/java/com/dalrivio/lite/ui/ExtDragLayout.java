package com.dalrivio.lite.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the collage cells; dragging one cell onto another swaps their pictures.
 */
public class ExtDragLayout extends FrameLayout {

    public interface IDragChangeListener {
        void onChangeItem(VideoPreviewLayout last, VideoPreviewLayout now);
    }

    private IDragChangeListener mListener;
    private VideoPreviewLayout mDragging;

    public ExtDragLayout(Context context) {
        super(context);
    }

    public ExtDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragChangeListener(IDragChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes over the gesture only when it starts on a cell, so touches elsewhere still reach
        // the children.
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN && findCell(ev.getX(), ev.getY()) != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = findCell(event.getX(), event.getY());
                // Returning false on a down outside every cell means the rest of that gesture is
                // not delivered here.
                return mDragging != null;
            case MotionEvent.ACTION_UP:
                VideoPreviewLayout target = findCell(event.getX(), event.getY());
                // A drop on the same cell, outside every cell, or with no listener swaps nothing;
                // the drag is cleared either way.
                if (mDragging != null && target != null && target != mDragging && mListener != null) {
                    mListener.onChangeItem(mDragging, target);
                    mDragging.refresh();
                    target.refresh();
                }
                mDragging = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = null;
                return true;
            default:
                return mDragging != null;
        }
    }

    private VideoPreviewLayout findCell(float x, float y) {
        Rect rect = new Rect();
        // Searches from the last child, which is drawn on top, so overlapping cells resolve to the
        // one that is seen.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            child.getHitRect(rect);
            if (child instanceof VideoPreviewLayout && rect.contains((int) x, (int) y)) {
                return (VideoPreviewLayout) child;
            }
        }
        return null;
    }
}
