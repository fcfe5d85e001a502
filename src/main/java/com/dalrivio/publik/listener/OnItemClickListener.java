package com.dalrivio.publik.listener;

/**
 * A click on an item of a list, with its position and data.
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);
}
