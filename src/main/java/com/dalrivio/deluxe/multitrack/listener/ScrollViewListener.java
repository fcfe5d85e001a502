/*
 * A single callback that reports a scroll offset together with two scroll-state flags.
 */
package com.dalrivio.deluxe.multitrack.listener;

public interface ScrollViewListener {
    void onScrollChanged(int scrollX, boolean isScroll, boolean isUpScroll);
}
