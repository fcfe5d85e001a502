package com.dalrivio.publik.fragment;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.model.MOInfo;
import com.dalrivio.publik.listener.IMainBarCallBack;
import com.dalrivio.publik.ui.edit.OSDThumbNailLines;
import com.dalrivio.publik.widgets.TimelineHorizontalScrollView;

import java.util.List;

/**
 * Base of the tool pages with a title bar (left: back, right: done).
 */
public abstract class RBaseFragment extends BaseFragment {
    protected TextView tvTitle;
    /**
     * The host's title bar, when the host has one.
     */
    protected IMainBarCallBack mBarCallBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IMainBarCallBack) {
            mBarCallBack = (IMainBarCallBack) context;
        }
    }

    /**
     * The title bar's back button.
     */
    public abstract void onLeftClick();

    /**
     * The title bar's done button.
     */
    public abstract void onRightClick();

    /**
     * Sizes the area strip for duration (ms) and ties the scroller to it: half-width margins on
     * both sides put time 0 and the end under the centre line, and the scroller maps its offset to
     * time over the strip's width.
     */
    protected void OSDfixThumbNail(int halfWidth, OSDThumbNailLines thumbLine, int duration,
                                   TimelineHorizontalScrollView scrollView) {
        scrollView.setHalfParentWidth(halfWidth);
        int[] size = thumbLine.setDuration(duration, halfWidth);
        scrollView.setLineWidth(size[0]);
        scrollView.setDuration(duration);
        int padding = thumbLine.getpadding();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size[0] + padding * 2, size[1]);
        params.setMargins(halfWidth - padding, 0, halfWidth - padding, 0);
        thumbLine.setLayoutParams(params);
    }

    /**
     * Whether an area covers the play position (ms).
     */
    protected boolean containsItem(List<MOInfo> list, int position) {
        for (MOInfo info : list) {
            if (info.getStart() <= position && position <= info.getEnd()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Where to play when the area is picked: the play position when the area covers it, else the
     * area's start.
     */
    protected int getFixBeginTime(int position, MOInfo info) {
        if (info.getStart() <= position && position <= info.getEnd()) {
            return position;
        }
        return info.getStart();
    }
}
