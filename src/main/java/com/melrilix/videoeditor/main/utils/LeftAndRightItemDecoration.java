/*
 * Adds horizontal spacing only at the two ends of a RecyclerView row: the first item gains the
 * spacing on its left and the last item on its right, so items in between keep their own offsets.
 */
package com.melrilix.videoeditor.main.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LeftAndRightItemDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public LeftAndRightItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        // With a single item, position 0 is also the last position, but this test runs first, so
        // that item gets left spacing only.
        if (parent.getChildAdapterPosition(view) == 0) {
            //左间距
            outRect.left += spacing;
        } else if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            //右间距
            outRect.right += spacing;
        }
    }

}
