package com.dalrivio.publik.fragment;

import android.widget.TextView;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.model.MOInfo;
import com.dalrivio.publik.ui.edit.OSDThumbNailLines;
import com.dalrivio.publik.widgets.TimelineHorizontalScrollView;

import java.util.List;

/**
 * Base of the tool pages with a title bar (left: back, right: done).
 */
public abstract class RBaseFragment extends BaseFragment {
    protected TextView tvTitle;
    /**
     * The title bar's back button.
     */
    public abstract void onLeftClick();

    /**
     * The title bar's done button.
     */
    public abstract void onRightClick();

    /**
     * Hands straight to fixThumbNail.
     */
    protected void OSDfixThumbNail(int halfWidth, OSDThumbNailLines thumbLine, int duration,
                                   TimelineHorizontalScrollView scrollView) {
        fixThumbNail(halfWidth, thumbLine, duration, scrollView);
    }

    /**
     * Whether an area covers the play position (ms).
     */
    protected boolean containsItem(List<MOInfo> list, int position) {
        // Both ends count: an area of 1000–2000 covers 1000 and 2000. An empty list gives false.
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
        // e.g. area 1000–2000: position 1500 gives 1500, position 2500 gives 1000.
        if (info.getStart() <= position && position <= info.getEnd()) {
            return position;
        }
        return info.getStart();
    }
}
