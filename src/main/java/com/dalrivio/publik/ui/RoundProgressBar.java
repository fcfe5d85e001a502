package com.dalrivio.publik.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.dalrivio.deluxe.multitrack.ui.CircleProgressBarView;

/**
 * The round download progress (0..100) of the base kit's lists.
 */
public class RoundProgressBar extends CircleProgressBarView {

    /**
     * Both constructors only pass through to CircleProgressBarView.
     */
    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
