package com.dalrivio.publik.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * The radio group of the base kit's callers: its choices are made from a list of labels, the
 * checked one in its own colour, and it reports the checked index.
 */
public class ExtRadioGroup extends com.dalrivio.deluxe.multitrack.ui.ExtRadioGroup {
    private int mCheckedColor;
    private boolean mHasCheckedColor;

    public ExtRadioGroup(Context context) {
        super(context);
    }

    public ExtRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheckedColor(int color) {
        mCheckedColor = color;
        mHasCheckedColor = true;
    }

    public void setIListener(OnCheckListener listener) {
        setListener(listener);
    }

    /**
     * One choice a label, in order, the one at index checked.
     */
    public void addMenu(int index, String[] menus) {
        // Each call rebuilds the choices, removing the old buttons first.
        removeAllViews();
        for (int i = 0; i < menus.length; i++) {
            RadioButton button = new RadioButton(getContext());
            // RadioGroup needs distinct ids to keep a single button checked.
            button.setId(generateViewId());
            button.setText(menus[i]);
            button.setGravity(Gravity.CENTER);
            if (mHasCheckedColor) {
                // The checked state takes mCheckedColor and others keep the button's own text
                // colour. This applies only if setCheckedColor came before addMenu.
                button.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                        new int[]{mCheckedColor, button.getCurrentTextColor()}));
            }
            // Width 0 with weight 1, so the choices share the width equally.
            addView(button, new RadioGroup.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (i == index) {
                // Checked after adding, so the group unchecks the others. An index out of range
                // checks none.
                button.setChecked(true);
            }
        }
    }
}
