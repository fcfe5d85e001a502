package com.dalrivio.publik.fragment;

/**
 * A page that follows its host window's focus: the host hands its onWindowFocusChanged on.
 */
public interface IWindowFocusChangedCallback {
    /**
     * hasFocus is the state the host window received.
     */
    void onWindowFocusChanged(boolean hasFocus);
}
