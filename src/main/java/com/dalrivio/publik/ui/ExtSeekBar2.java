package com.dalrivio.publik.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The kits' seek bar under the name the base kit's layouts and callers use.
 */
public class ExtSeekBar2 extends com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2 {

    public ExtSeekBar2(Context context) {
        super(context);
    }

    public ExtSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false hides the value drawn over the thumb.
     */
    public void setIsShowPrompt(boolean show) {
        // true does nothing here, so a prompt once hidden is not brought back by this call.
        if (!show) {
            setHidePrompt();
        }
    }

    /**
     * This bar draws its value whether or not the thumb is held, so the value is always shown.
     */
    public void setIsAlwayPrompt(boolean alwaysPrompt) {
    }
}
