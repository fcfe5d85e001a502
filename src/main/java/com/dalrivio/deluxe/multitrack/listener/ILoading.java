package com.dalrivio.deluxe.multitrack.listener;

/**
 * A screen that shows its loading indicator while a tool works and hides it when it finishes.
 */
public interface ILoading {

    void showLoading();

    void hideLoading();
}
