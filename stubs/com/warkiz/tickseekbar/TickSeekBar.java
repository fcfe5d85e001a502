package com.warkiz.tickseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import g.w.a.c;
import g.w.a.d_2;

/**
 * Stand-in for TickSeekBar (not served here): a 0..100 seek bar whose thumb snaps to evenly spaced
 * ticks when the user lets go, reporting to the listener the code registers.
 */
public class TickSeekBar extends SeekBar {
    private int tickCount;
    private c listener;

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.a(new d_2());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.c(TickSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                snapToTick();
                if (listener != null) {
                    listener.b(TickSeekBar.this);
                }
            }
        });
    }

    public void setTickCount(int tickCount) {
        this.tickCount = tickCount;
    }

    /**
     * Rounded to an int here, as the platform SeekBar holds ints; TickSeekBar itself keeps float
     * progress.
     */
    public void setProgress(float progress) {
        super.setProgress(Math.round(progress));
    }

    public void setOnSeekChangeListener(c listener) {
        this.listener = listener;
    }

    private void snapToTick() {
        if (tickCount < 2) {
            return;
        }
        float step = getMax() / (float) (tickCount - 1);
        setProgress(Math.round(getProgress() / step) * step);
    }
}
