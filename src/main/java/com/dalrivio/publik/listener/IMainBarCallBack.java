package com.dalrivio.publik.listener;

/**
 * The editing screen's title bar, as its panels show or hide it.
 */
public interface IMainBarCallBack {
    /**
     * true shows the bar, false hides it.
     */
    void onTitleBar(boolean isShow);
}
