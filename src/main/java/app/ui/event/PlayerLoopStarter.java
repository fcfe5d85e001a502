/*
 * Once a MediaPlayer is prepared, turns on looping and starts playback. The stateless shared
 * instance can serve any number of players.
 */
package app.ui.event;

import android.media.MediaPlayer;

public final class PlayerLoopStarter implements MediaPlayer.OnPreparedListener {
    public static final PlayerLoopStarter instance = new PlayerLoopStarter();

    @Override
    public final void onPrepared(final MediaPlayer mp) {
        mp.setLooping(true);
        mp.start();
    }
}
