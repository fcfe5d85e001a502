package com.dalrivio.publik.ui.extrangseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the range bars (trim bars, thumbnail lines): the drawables, paints and rects of the two
 * handles, the selected range and the position cursor that the subclasses draw and hit-test.
 */
public class RangSeekBarBase extends View {
    /**
     * Room (px) left of and right of the bar for its handles.
     */
    protected int mPadding;

    public RangSeekBarBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RangSeekBarBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stays 0 unless a subclass sets mPadding.
     */
    public int getpadding() {
        return mPadding;
    }

    /**
     * What a drag on the bar tells its owner. Types: 1 left handle, 2 right handle, 3 the cursor.
     */
    public interface OnRangeSeekBarChangeListener {
        /**
         * @return false to refuse the drag
         */
        boolean beginTouch(int type);

        /**
         * Gets the range and cursor values at once. rangeSeekBarValuesChanging gets only the one
         * value being dragged.
         */
        void rangeSeekBarValuesChanged(long minValue, long maxValue, long currentValue);

        void rangeSeekBarValuesChanging(long value);
    }

    /**
     * Told when the bar switches between its two ranges (the cut modes).
     */
    public interface OnInterceptActivityListener {
        /**
         * type tells which range the bar switched to, with min and max as its bounds.
         */
        void tabSwitchChanged(long min, long max, int type);
    }
}
