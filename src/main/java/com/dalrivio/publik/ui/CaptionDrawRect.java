package com.dalrivio.publik.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The frame drawn round a caption while it is edited, under the name the kit's caption handlers
 * use.
 */
public class CaptionDrawRect extends com.dalrivio.deluxe.multitrack.ui.CaptionDrawRect {

    public CaptionDrawRect(Context context) {
        super(context);
    }

    public CaptionDrawRect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false hides the frame.
     */
    public void setVisibleUI(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden frame takes no layout space either.
        setVisibility(visible ? VISIBLE : GONE);
    }
}
