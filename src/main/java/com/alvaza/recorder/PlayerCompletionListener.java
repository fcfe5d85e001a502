package com.alvaza.recorder;

/**
 * Told when the RecordMediaPlayer reaches the end of its source.
 */
public interface PlayerCompletionListener {
    void onCompletion(RecordMediaPlayer player);
}
