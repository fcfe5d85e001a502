package com.dalrivio.publik.listener;

/**
 * The video the timeline takes its thumbnails from is ready.
 */
public interface IThumbNailListener {
    /**
     * Thumbnails can be taken once this is called.
     */
    void prepared();
}
