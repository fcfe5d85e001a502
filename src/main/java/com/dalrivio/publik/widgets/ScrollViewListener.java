package com.dalrivio.publik.widgets;

import android.view.View;

/**
 * Scrolls of a timeline: time is the play position (ms) under the centre line, percentage its
 * share of the duration; forceTo is true when the app scrolled the view, false for the user.
 */
public interface ScrollViewListener {
    void onScrollBegin(View scrollView, int percentage, int time, boolean forceTo);

    void onScrollProgress(View scrollView, int percentage, int time, boolean forceTo);

    /**
     * Comes once per run, after the last progress. No progress follows until the next begin.
     */
    void onScrollEnd(View scrollView, int percentage, int time, boolean forceTo);
}
