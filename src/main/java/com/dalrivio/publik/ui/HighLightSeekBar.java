package com.dalrivio.publik.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The kits' play-position bar.
 */
public class HighLightSeekBar extends AppCompatSeekBar {

    /**
     * Both constructors only pass through; nothing is added to AppCompatSeekBar.
     */
    public HighLightSeekBar(Context context) {
        super(context);
    }

    public HighLightSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
