package com.dalrivio.publik.listener;

/**
 * Lets the timeline views follow the player.
 */
public interface IPlayerCallBack {
    /** The player's position, ms. */
    int getPlayerProgress();
}
