package com.dalrivio.publik.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The drag-to-sort callbacks of the base kit's lists: the end of a drag also names the list.
 */
public interface RecyclerMoveListener extends com.dalrivio.deluxe.multitrack.listener.RecyclerMoveListener {

    /**
     * 当拖拽结束时调用
     */
    void clearView(RecyclerView.ViewHolder viewHolder, RecyclerView recyclerView);

    /**
     * Empty defaults: implementers need only the two-argument clearView.
     */
    @Override
    default void clearView(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    default void onItemMoveUp(int oldPosition, int newPosition) {
    }
}
