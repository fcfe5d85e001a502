/*
 * Adds a fixed gap under every row except the last, so the list has spacing between rows and none
 * after the final one.
 */
package com.welvelix.license.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IabSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int space;

    public IabSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // This needs a LinearLayoutManager or a subclass of it; other managers fail this cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int pos = parent.getChildAdapterPosition(view);
        int lastPos = layoutManager.getItemCount() - 1;

        // With three items, rows 0 and 1 receive the space and row 2 does not.
        if (pos != lastPos) {
            outRect.bottom = space;
        }
    }
}
