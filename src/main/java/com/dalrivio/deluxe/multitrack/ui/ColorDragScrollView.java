package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A scrollable {@link ColorDragView}.
 */
public class ColorDragScrollView extends HorizontalScrollView {
    private final ColorDragView mColorView;

    public ColorDragScrollView(Context context) {
        this(context, null);
    }

    public ColorDragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColorView = new ColorDragView(context);
        // Shows the ring around the picked swatch.
        mColorView.setShowSelect(true);
        // The colour view measures itself as wide as the whole palette, which is what makes this
        // scroll.
        addView(mColorView);
    }

    public void setColorChangedListener(ColorPicker.IColorListener listener) {
        mColorView.setColorChangedListener(listener);
    }

    public int getColor() {
        return mColorView.getColor();
    }
}
