package com.alvaza.recorder;

/**
 * Gets MediaPlayer's info codes unchanged. The return value goes back to MediaPlayer.
 */
public interface PlayerInfoListener {
    boolean onInfo(RecordMediaPlayer player, int what, int extra);
}
