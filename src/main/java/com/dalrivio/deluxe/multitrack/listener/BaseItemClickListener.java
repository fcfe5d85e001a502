package com.dalrivio.deluxe.multitrack.listener;

/**
 * The click listener of a list item view, told the item's current position when the view is
 * bound again.
 */
public abstract class BaseItemClickListener extends OnMultiClickListener {

    protected int position;

    public void setPosition(int position) {
        this.position = position;
    }
}
