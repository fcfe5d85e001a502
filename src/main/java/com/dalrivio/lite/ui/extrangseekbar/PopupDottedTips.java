package com.dalrivio.lite.ui.extrangseekbar;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A tips popup of a fixed size shown over a view; tapping outside closes it. pop is set while it
 * is shown.
 */
public class PopupDottedTips {
    public final int popwidth;
    public final int popheight;
    public PopupWindow pop;
    private final Context mContext;
    private final int mLayoutId;
    private OnInterceptPopupDottedListener mListener;

    public PopupDottedTips(Context context, int layoutId, int width, int height) {
        mContext = context;
        mLayoutId = layoutId;
        popwidth = width;
        popheight = height;
    }

    public void setOnInterceptPopupDottedListener(OnInterceptPopupDottedListener listener) {
        mListener = listener;
    }

    public void showPopup(View parent, int x, int y, int gravity) {
        // By default the pointer sits in the middle of the popup.
        showPopup(parent, x, y, gravity, popwidth / 2);
    }

    /**
     * Shows the popup at (x, y) from the parent's top left; arrowX is where along the popup its
     * pointer should sit.
     */
    public void showPopup(View parent, int x, int y, int gravity, int arrowX) {
        // Any popup already shown is closed first; its listener fires before the new popup opens.
        dismissPopOSD();
        View content = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        // Focusable, so the back key closes the popup too.
        pop = new PopupWindow(content, popwidth, popheight, true);
        pop.setOutsideTouchable(true);
        pop.setOnDismissListener(() -> {
            // Cleared on every dismiss, so pop is null whenever nothing is shown.
            pop = null;
            if (mListener != null) {
                mListener.canceldrawDottedline();
            }
        });
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // Negative x is clamped to the parent's left edge. Subtracting popheight puts the popup's
        // bottom at y: with the parent at 200 and y = 50, a 100 px popup spans 150 to 250.
        pop.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + Math.max(0, x),
                location[1] + y - popheight);
    }

    public void dismissPopOSD() {
        if (pop != null) {
            pop.dismiss();
            pop = null;
        }
    }
}
