package com.dalrivio.deluxe.multitrack.listener;

/**
 * Callbacks for a paging view: one for a page being released and one for a page being selected.
 */
public interface OnViewPagerListener {

    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
