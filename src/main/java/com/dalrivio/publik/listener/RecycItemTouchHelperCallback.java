package com.dalrivio.publik.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-sort of a list, under the name the base kit's callers use; the end of a drag reaches the
 * listener with its list.
 */
public class RecycItemTouchHelperCallback extends com.dalrivio.deluxe.multitrack.listener.RecycItemTouchHelperCallback {
    /**
     * Kept here because the base's listener type has no two-argument clearView.
     */
    private final RecyclerMoveListener mListener;

    public RecycItemTouchHelperCallback(RecyclerMoveListener listener, boolean isVertical) {
        super(listener, isVertical);
        mListener = listener;
    }

    public RecycItemTouchHelperCallback(RecyclerMoveListener listener, boolean isDelete, boolean isVertical) {
        super(listener, isDelete, isVertical);
        mListener = listener;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Super first, so the base has finished with the view before the listener is told.
        super.clearView(recyclerView, viewHolder);
        if (mListener != null) {
            mListener.clearView(viewHolder, recyclerView);
        }
    }
}
