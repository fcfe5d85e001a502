package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tablet form of the menu button: icon beside its label, highlighted while its panel is open.
 */
public class HorizontalEditMenuView extends EditMenuView {
    private static final int HIGHLIGHT = 0x33FFFFFF;

    public HorizontalEditMenuView(Context context) {
        this(context, null);
    }

    public HorizontalEditMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Overloads View.setBackground(Drawable). True sets a faint white tint and the selected state;
     * false clears both.
     */
    public void setBackground(boolean checked) {
        setBackgroundColor(checked ? HIGHLIGHT : 0);
        setSelected(checked);
    }
}
