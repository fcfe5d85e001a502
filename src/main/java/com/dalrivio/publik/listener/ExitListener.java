package com.dalrivio.publik.listener;

/**
 * Told when a page is left; the code says how (1: changes discarded).
 */
public interface ExitListener {
    /**
     * Code 1 means the changes were discarded.
     */
    void exit(int code);
}
