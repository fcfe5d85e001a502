/*
 * Draws solid-colour dividers between RecyclerView items, either as horizontal bars above items or
 * as vertical bars to their left. getItemOffsets reserves dividerSize pixels before every item
 * except adapter position 0. onDraw paints a rectangle into exactly that gap, so the two methods
 * must agree on side and size.
 */
package com.melrilix.videoeditor.main.ui.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ColorDividerItemDecoration extends RecyclerView.ItemDecoration {
    public Paint paint;
    public int dividerSize;
    // 0: divider above each item, 1: divider left of each item
    public int orientation = 0;

    public ColorDividerItemDecoration(@ColorInt int color, int dividerSize, int orientation) {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(color);
        this.dividerSize = dividerSize;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Position 0 gets no gap, so n items get n-1 dividers. An orientation other than 0 or 1
        // leaves the offsets at zero and draws nothing.
        if (parent.getChildAdapterPosition(view) != 0) {
            if (orientation == 0)
                outRect.top = this.dividerSize;
            else if (orientation == 1)
                outRect.left = this.dividerSize;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(view) != 0) {
                if (orientation == 0) {
                    // Covers the dividerSize pixels just above the child's top edge. For example,
                    // with top 100 and size 2 the bar spans y 98 to 100, the space reserved in
                    // getItemOffsets.
                    c.drawRect(view.getLeft(), view.getTop() - dividerSize, view.getRight(),
                            view.getTop(), paint);
                } else if (orientation == 1) {
                    // The vertical case mirrors the horizontal one, filling the strip left of the
                    // child's left edge over its full height.
                    c.drawRect(view.getLeft() - dividerSize, view.getTop(), view.getLeft(),
                            view.getBottom(), paint);
                }
            }
        }
    }

}
