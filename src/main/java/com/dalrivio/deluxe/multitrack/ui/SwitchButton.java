package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * An on/off switch that reports changes with itself.
 */
public class SwitchButton extends SwitchCompat {
    private OnCheckedChangeListener mListener;
    private boolean mShadowEffect = true;
    private boolean mEnableEffect = true;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform listener is installed once, here. The setter below only stores the app
        // listener, which then receives this SwitchButton.
        super.setOnCheckedChangeListener((view, isChecked) -> {
            if (mListener != null) {
                mListener.onCheckedChanged(SwitchButton.this, isChecked);
            }
        });
    }

    /**
     * An overload taking this class's own interface. Null stops the reports.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    /**
     * Switches to the other state.
     */
    public void toggle(boolean animate) {
        toggle();
    }

    public void setShadowEffect(boolean shadowEffect) {
        mShadowEffect = shadowEffect;
    }

    public void setEnableEffect(boolean enableEffect) {
        mEnableEffect = enableEffect;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean isChecked);
    }
}
