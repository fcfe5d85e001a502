package com.alvaza.recorder;

/**
 * Called once preparing finishes. isPrepared() is already true by then.
 */
public interface PlayerPreparedListener {
    void onPrepared(RecordMediaPlayer player);
}
