package com.dalrivio.deluxe.multitrack.handler;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The kit's preview watermark (com.dalrivio.publik.utils.WatermarkHandler) for the editor's
 * screens, which show, hide or drop it as the user's rights change.
 */
public class WatermarkHandler extends com.dalrivio.publik.utils.WatermarkHandler {

    private final RelativeLayout mContainer;
    private final View mWatermark;

    public WatermarkHandler(Context context, RelativeLayout container, addWatermarkListener listener, boolean visible) {
        this(context, container, listener, visible, container.getChildCount());
    }

    private WatermarkHandler(Context context, RelativeLayout container, addWatermarkListener listener, boolean visible,
                             int childCount) {
        super(context, container, listener);
        mContainer = container;
        mWatermark = container.getChildCount() > childCount ? container.getChildAt(container.getChildCount() - 1) : null;
        setWatermarkVisibility(visible);
    }

    public void setWatermarkVisibility(boolean visible) {
        if (mWatermark != null) {
            mWatermark.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void removeWatermark() {
        if (mWatermark != null) {
            mContainer.removeView(mWatermark);
        }
    }
}
