package com.dalrivio.deluxe.multitrack.listener;

/**
 * A click on an item of a list, with its position and data.
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
