/*
 * Makes any prepared MediaPlayer loop and start at once; one shared stateless instance serves
 * every caller.
 */
package app.ui.event;

import android.media.MediaPlayer;

import app.support.ThLog;
import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;

public final class LoopingPlayerListener implements MediaPlayer.OnPreparedListener {

    public static final LoopingPlayerListener INSTANCE = new LoopingPlayerListener();

    @Override
    public final void onPrepared(MediaPlayer mp) {
        ThLog logger = ProLicenseUpgradeActivity.LOG;
        mp.setLooping(true);
        mp.start();
    }
}
