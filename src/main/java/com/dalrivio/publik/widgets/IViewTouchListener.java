package com.dalrivio.publik.widgets;

/**
 * The user's finger on a timeline: down, moving, up.
 */
public interface IViewTouchListener {
    void onActionDown();

    /**
     * Each call comes before the scroll view itself handles the move.
     */
    void onActionMove();

    /**
     * Also called on ACTION_CANCEL, so every down gets one up.
     */
    void onActionUp();
}
