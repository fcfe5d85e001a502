/*
 * A generic callback that exposes the video, its view and the current position, and reports the
 * adding and deleting of items of type T.
 */
package com.dalrivio.deluxe.multitrack.listener;

import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;

public interface TimeDataListener<T> {
    VirtualVideo getVideo();

    VirtualVideoView getVideoView();

    void onDelete(int index);

    void onAdd(T d, boolean isInit);

    int getCurrentPosition();
}
