package com.melrilix.videoeditor.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * An on/off switch that reports each change of its state.
 */
public class SwitchButton extends SwitchCompat {

    public interface OnCheckChangeListener {
        void onCheckChanged(boolean isChecked);
    }

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the one-argument listener and drops the button from the callback; null clears any
     * listener set before.
     */
    public void setOnCheckedChangeListener(final OnCheckChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null : (buttonView, isChecked) -> listener.onCheckChanged(isChecked));
    }
}
