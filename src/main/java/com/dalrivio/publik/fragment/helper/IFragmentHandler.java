package com.dalrivio.publik.fragment.helper;

/**
 * Host of a tool page: the page calls it when it is done and leaves.
 */
public interface IFragmentHandler {
    void onBackPressed();
}
