package com.alvaza.recorder;

/**
 * Return true if the error was handled. False lets MediaPlayer go on to call the completion
 * listener.
 */
public interface PlayerErrorListener {
    boolean onError(RecordMediaPlayer player, int what, int extra);
}
