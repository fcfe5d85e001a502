package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A seek bar that shows its value above the thumb and has a minimum.
 */
public class ExtSeekBar extends ExtSeekBar2 {

    /**
     * Adds nothing over ExtSeekBar2; both constructors defer to it.
     */
    public ExtSeekBar(Context context) {
        this(context, null);
    }

    public ExtSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
