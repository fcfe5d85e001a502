/*
 * Wires a panel's nine alignment buttons and four nudge buttons to one IPositionChangeListener,
 * and maps an alignment button id to the center point a caption rectangle should take. An
 * alignment click passes the clicked view id to onChangePosition, and getFixCenter accepts the
 * same ids. A nudge click calls onMove with a single step of 0.01 in one direction.
 */
package com.dalrivio.deluxe.multitrack.handler.helper;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.dalrivio.lite.R;

public class CaptionPositionHandler {
    /**
     * Returns a center in a 0-to-1 space, where the constants 0.5 and 1 mark the middle and the
     * far edge, so that a rectangle of the given size sits flush against the chosen edges; rectF
     * must use that same space. Half-width is centerX - left, so left alignment gives x =
     * half-width and right alignment gives x = 1 - half-width. Example: rect (0.2, 0.3, 0.6, 0.5)
     * gives (0.2, 0.1) for left-top and (0.8, 0.9) for right-bottom. Unknown ids fall back to the
     * middle.
     */
    public PointF getFixCenter(RectF rectF, int btnId) {
        PointF pointF = new PointF();
        if (btnId == R.id.btn_left_top) {
            pointF.set(rectF.centerX() - rectF.left, rectF.centerY() - rectF.top);
        } else if (btnId == R.id.btn_right_top) {
            pointF.set(1 - rectF.right + rectF.centerX(), rectF.centerY() - rectF.top);
        } else if (btnId == R.id.btn_left_bottom) {
            pointF.set(rectF.centerX() - rectF.left, rectF.centerY() + 1 - rectF.bottom);
        } else if (btnId == R.id.btn_right_bottom) {
            pointF.set(rectF.centerX() + 1 - rectF.right, 1 - rectF.bottom + rectF.centerY());
        } else if (btnId == R.id.btn_center_bottom) {
            pointF.set(0.5F, 1 - rectF.bottom + rectF.centerY());
        } else if (btnId == R.id.btn_center_top) {
            pointF.set(0.5F, rectF.centerY() - rectF.top);
        } else if (btnId == R.id.btn_center) {
            pointF.set(0.5F, 0.5f);
        } else if (btnId == R.id.btn_left_center) {
            pointF.set(rectF.centerX() - rectF.left, 0.5F);
        } else if (btnId == R.id.btn_right_center) {
            pointF.set(rectF.centerX() + 1 - rectF.right, 0.5F);
        } else {
            pointF.set(0.5F, 0.5F);
        }

        return pointF;
    }

    /**
     * Checked on every click, so clicks that come before init, or with a null listener, do
     * nothing.
     */
    private IPositionChangeListener mListener;
    /**
     * The listener is stored before the null check, so it is kept even when there is no view to
     * bind. The two click handlers are field initializers and already exist at this point,
     * although they are declared below. mainView must contain every listed button id, or
     * findViewById returns null and the call throws.
     */
    public void init(View mainView, IPositionChangeListener changeListener) {
        this.mListener = changeListener;
        if (mainView == null) {
            return;
        }
        mainView.findViewById(R.id.btn_left_top).setOnClickListener(mAlignedListener);
        mainView.findViewById(R.id.btn_right_top).setOnClickListener(mAlignedListener);
        mainView.findViewById(R.id.btn_left_bottom).setOnClickListener(mAlignedListener);
        mainView.findViewById(R.id.btn_right_bottom).setOnClickListener(mAlignedListener);
        mainView.findViewById(R.id.btn_center_top).setOnClickListener(mAlignedListener);
        mainView.findViewById(R.id.btn_center_bottom).setOnClickListener(mAlignedListener);
        mainView.findViewById(R.id.btn_left_center).setOnClickListener(mAlignedListener);
        mainView.findViewById(R.id.btn_right_center).setOnClickListener(mAlignedListener);
        mainView.findViewById(R.id.btn_center).setOnClickListener(mAlignedListener);

        mainView.findViewById(R.id.btn_move_top).setOnClickListener(mMoveListener);
        mainView.findViewById(R.id.btn_move_bottom).setOnClickListener(mMoveListener);
        mainView.findViewById(R.id.btn_move_left).setOnClickListener(mMoveListener);
        mainView.findViewById(R.id.btn_move_right).setOnClickListener(mMoveListener);
    }

    private View.OnClickListener mAlignedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onChangePosition(v.getId());
            }
        }
    };

    /**
     * Each nudge changes exactly one of the four onMove arguments by 0.01: left and top get a
     * negative step, right and bottom a positive one. Any id other than the four move buttons
     * sends nothing.
     */
    private View.OnClickListener mMoveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                if (v.getId() == R.id.btn_move_left) {
                    mListener.onMove(-1/100f, 0, 0, 0);
                } else if (v.getId() == R.id.btn_move_right) {
                    mListener.onMove(0, 1/100f, 0, 0);
                } else if (v.getId() == R.id.btn_move_top) {
                    mListener.onMove(0, 0, -1/100f, 0);
                } else if (v.getId() == R.id.btn_move_bottom) {
                    mListener.onMove(0, 0, 0, 1/100f);
                }
            }
        }
    };
    public interface IPositionChangeListener {
        void onChangePosition(int resId);

        void onMove(float left, float right, float top, float bottom);
    }
}
