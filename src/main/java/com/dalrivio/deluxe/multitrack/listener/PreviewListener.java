package com.dalrivio.deluxe.multitrack.listener;

public interface PreviewListener {

    /**
     * isPlay is true when playback starts and false when it pauses.
     */
    void onPlayPause(boolean isPlay);

    void onCompletion();

    void onPrepared();
}
