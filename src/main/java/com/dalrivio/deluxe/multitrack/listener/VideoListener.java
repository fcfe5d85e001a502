/*
 * A playback contract: seek with a scroll flag, play state, pause, position and duration, plus
 * access to the shared EditDataHandler.
 */
package com.dalrivio.deluxe.multitrack.listener;

import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;

public interface VideoListener {
    void onSeekTo(int msec, boolean scroll);

    boolean isPlaying();

    void onVideoPause();

    int getCurrentPosition();

    EditDataHandler getParamHandler();

    int getDuration();
}
