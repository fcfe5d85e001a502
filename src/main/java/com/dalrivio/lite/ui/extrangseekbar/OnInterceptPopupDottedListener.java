package com.dalrivio.lite.ui.extrangseekbar;

/**
 * Told when the tips popup over the bar's dotted line closes.
 */
public interface OnInterceptPopupDottedListener {
    /**
     * Called from the popup's dismiss listener, however the popup closes.
     */
    void canceldrawDottedline();
}
