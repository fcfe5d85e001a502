/*
 * Panel of nine alignment buttons and four nudge buttons for a subtitle. Each alignment click
 * forwards the button's view id to PositionListener.onChangePosition. Each nudge click sends a
 * fixed step of 0.01 along one axis through onMove. getFixCenter turns an alignment id plus a
 * rectangle into the same-sized rectangle placed at the matching spot of a unit square, with top
 * and left at 0. Clicks are ignored while no listener is set.
 */
package com.dalrivio.deluxe.multitrack.fragment.subtitle;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.lite.R;

/**
 *     条目点击监听，主要监听对齐方式改变
 *     PositionListener.onChangePosition 对齐方式的改变
 */
public class SubtitlePositionFragment extends BaseFragment {
    /**
     * Optional; null until setListener is called.
     */
    private PositionListener mListener;

    /**
     * @return A new instance of fragment SubtitlePositionFragment.
     */
    public static SubtitlePositionFragment newInstance() {
        return new SubtitlePositionFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the app R class, while the button ids come from the lite R class.
        mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.gj, container, false);
        init();
        return mRoot;
    }

    private void init() {
        // 对齐方式按钮点击监听
        $(R.id.btn_left_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_left_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_center_top).setOnClickListener(mAlignedListener);
        $(R.id.btn_center_bottom).setOnClickListener(mAlignedListener);
        $(R.id.btn_left_center).setOnClickListener(mAlignedListener);
        $(R.id.btn_right_center).setOnClickListener(mAlignedListener);
        $(R.id.btn_center).setOnClickListener(mAlignedListener);

        // 微调方式按钮点击监听
        $(R.id.btn_move_top).setOnClickListener(mMoveListener);
        $(R.id.btn_move_bottom).setOnClickListener(mMoveListener);
        $(R.id.btn_move_left).setOnClickListener(mMoveListener);
        $(R.id.btn_move_right).setOnClickListener(mMoveListener);
    }

    /**
     * Forwards the raw view id; the caller can map it with getFixCenter.
     */
    private final View.OnClickListener mAlignedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mListener != null) {
                mListener.onChangePosition(v.getId());
            }
        }
    };

    /**
     * Each click moves 0.01 along one axis. Negative values mean left or up, matching
     * getFixCenter, where the top and left edges are 0.
     */
    private final View.OnClickListener mMoveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mListener != null) {
                if(v.getId() == R.id.btn_move_left) {
                    mListener.onMove(-0.01f,0);
                } else if(v.getId() == R.id.btn_move_right) {
                    mListener.onMove(0.01f,0);
                } else if(v.getId() == R.id.btn_move_top) {
                    mListener.onMove(0,-0.01f);
                } else if(v.getId() == R.id.btn_move_bottom) {
                    mListener.onMove(0,0.01f);
                }
            }
        }
    };

    @Override
    public int onBackPressed() {
        return -1;
    }

    public void setListener(PositionListener listener) {
        this.mListener = listener;
    }

    /**
     * Uses only the width and height of rectF, in the same unit space where the frame spans 0 to
     * 1. For example, width 0.4 and height 0.2 with center bottom gives (0.3, 0.8, 0.7, 1.0).
     */
    public RectF getFixCenter(RectF rectF, int viewId) {
        RectF preRect = new RectF();
        if (viewId == R.id.btn_left_top) {
            preRect.set(0, 0, rectF.width(), rectF.height());
        } else if (viewId == R.id.btn_right_top) {
            preRect.set(1f - rectF.width(), 0, 1f, rectF.height());
        } else if (viewId == R.id.btn_left_bottom) {
            preRect.set(0, 1f - rectF.height(), rectF.width(), 1f);
        } else if (viewId == R.id.btn_right_bottom) {
            preRect.set(1f - rectF.width(), 1f - rectF.height(), 1f, 1f);
        } else if (viewId == R.id.btn_center_bottom) {
            preRect.set(0.5f - rectF.width() / 2f, 1f - rectF.height(), rectF.width() / 2f + 0.5f, 1f);
        } else if (viewId == R.id.btn_center_top) {
            preRect.set(0.5f - rectF.width() / 2f, 0, rectF.width() / 2f + 0.5f, rectF.height());
        } else if (viewId == R.id.btn_center) {
            // Centered: a 0.4 by 0.2 rectangle becomes (0.3, 0.4, 0.7, 0.6).
            preRect.set(0.5f - rectF.width() / 2f, 0.5f - rectF.height() / 2f, rectF.width() / 2f + 0.5f, rectF.height() / 2f + 0.5f);
        } else if (viewId == R.id.btn_left_center) {
            preRect.set(0, 0.5f - rectF.height() / 2f, rectF.width(), rectF.height() / 2f + 0.5f);
        } else if (viewId == R.id.btn_right_center) {
            preRect.set(1f - rectF.width(), 0.5f - rectF.height() / 2f, 1f, rectF.height() / 2f + 0.5f);
        } else {
            // An unknown id returns the input object itself, not a new rectangle.
            return rectF;
        }
        return preRect;
    }

    /**
     * 对齐方式回调
     */
    public interface PositionListener {
        /**
         * Receives the alignment button's view id, not an index.
         */
        void onChangePosition(int position);

        /**
         * Offsets in the unit space of getFixCenter, each ±0.01 on one axis and 0 on the other.
         */
        void onMove(float moveX, float moveY);
    }
}
