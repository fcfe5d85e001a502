package com.rengwuxian.materialedittext;

import android.content.Context;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in for MaterialEditText (its served build needs the old support library): a plain edit
 * text; the floating label is not drawn.
 */
public class MaterialEditText extends AppCompatEditText {
    public MaterialEditText(Context context) {
        super(context);
    }

    public void setMetTextColor(int color) {
        setTextColor(color);
    }

    public void setFloatingLabel(int mode) {
    }

    public void setFloatingLabelText(CharSequence text) {
    }
}
