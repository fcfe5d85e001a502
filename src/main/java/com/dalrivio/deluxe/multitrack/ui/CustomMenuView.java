package com.dalrivio.deluxe.multitrack.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of text menus of which one is current; a tap reports the new current index.
 */
public class CustomMenuView extends LinearLayout {
    private OnMenuListener mListener;
    private int mCurrent;

    public CustomMenuView(Context context) {
        this(context, null);
    }

    public CustomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Rebuilds every item. A current index outside the list highlights none.
     */
    public void addMenu(List<String> menus, int current) {
        removeAllViews();
        mCurrent = current;
        for (int i = 0; i < menus.size(); i++) {
            TextView item = new TextView(getContext());
            item.setText(menus.get(i));
            // 12 dp of padding on each side, converted to pixels.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            item.setPadding(padding, padding, padding, padding);
            final int index = i;
            item.setOnClickListener(v -> {
                // The current index and highlight are updated before the listener runs, so it
                // already sees the new state.
                mCurrent = index;
                refresh();
                if (mListener != null) {
                    mListener.onMenu(index);
                }
            });
            addView(item);
        }
        refresh();
    }

    /**
     * The current item is yellow and the others are white.
     */
    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == mCurrent ? Color.YELLOW : Color.WHITE);
        }
    }

    public void setListener(OnMenuListener listener) {
        mListener = listener;
    }

    public interface OnMenuListener {
        void onMenu(int current);
    }
}
