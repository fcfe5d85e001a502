package com.dalrivio.deluxe.multitrack.listener;

import com.dalrivio.deluxe.multitrack.model.ImageItem;

/**
 * The media picker as its pages see it: they add the picked items and ask for the count to be
 * refreshed or the selection to be imported.
 */
public interface IMediaSelector {

    int addMediaItem(ImageItem item);

    void onImport();

    void onRefreshCount();
}
