package com.dalrivio.deluxe.multitrack.listener;

/**
 * A screen that can hide its loading indicator when a tool finishes.
 */
public interface ILoading {

    void hideLoading();
}
