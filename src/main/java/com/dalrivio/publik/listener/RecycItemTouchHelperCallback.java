package com.dalrivio.publik.listener;

import com.dalrivio.deluxe.multitrack.listener.RecyclerMoveListener;

/**
 * Drag-to-sort of a list, under the name the base kit's callers use.
 */
public class RecycItemTouchHelperCallback extends com.dalrivio.deluxe.multitrack.listener.RecycItemTouchHelperCallback {

    public RecycItemTouchHelperCallback(RecyclerMoveListener listener, boolean isVertical) {
        super(listener, isVertical);
    }

    public RecycItemTouchHelperCallback(RecyclerMoveListener listener, boolean isDelete, boolean isVertical) {
        super(listener, isDelete, isVertical);
    }
}
