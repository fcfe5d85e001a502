package com.dalrivio.publik.ui.extrangseekbar;

import android.content.Context;
import android.util.AttributeSet;

import com.dalrivio.lite.ui.extrangseekbar.InterceptToolTrimRangeSeekbarPlus;

/**
 * The trim bar (two handles and the position cursor over a duration) under the name the base
 * kit's trim and extract-sound screens use.
 */
public class TrimRangeSeekbarPlus extends InterceptToolTrimRangeSeekbarPlus {

    /**
     * Adds nothing to the lite bar. Only this constructor exists, so the bar can be inflated from
     * XML but not built from a Context alone.
     */
    public TrimRangeSeekbarPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
