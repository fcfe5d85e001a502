package com.alvaza.base.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ExtButton extends Button {

    public ExtButton(Context context) {
        super(context);
    }

    public ExtButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the drawable above the button's text. */
    public void setImageResource(int resId) {
        // A 0 for the other sides leaves them without a drawable. The drawable keeps its intrinsic
        // size.
        setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }
}
