package com.rengwuxian.materialedittext;

import android.content.Context;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in for MaterialEditText (its served build needs the old support library): a plain edit text.
 */
public class MaterialEditText extends AppCompatEditText {
    public MaterialEditText(Context context) {
        super(context);
    }
}
