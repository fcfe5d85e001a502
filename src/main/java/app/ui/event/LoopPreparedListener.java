package app.ui.event;

import android.media.MediaPlayer;

/**
 * Starts looped playback once the MediaPlayer has been prepared.
 */
public final class LoopPreparedListener implements MediaPlayer.OnPreparedListener {

    // Shared stateless instance.
    public static final LoopPreparedListener INSTANCE = new LoopPreparedListener();

    /**
     * Looping is set before start so playback never stops after the first pass.
     */
    @Override
    public final void onPrepared(MediaPlayer player) {
        player.setLooping(true);
        player.start();
    }
}
