package com.dalrivio.deluxe.multitrack.listener;

/**
 * Told which font the user picked: its local file and its place in the list.
 */
public interface ITTFHandlerListener {
    void onItemClick(String path, int position);
}
