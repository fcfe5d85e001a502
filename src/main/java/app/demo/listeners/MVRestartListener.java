/*
 * Restart callback from MVAEAdapter that rewinds the stored MVActivity to position 0 and then
 * starts playback.
 */
package app.demo.listeners;

import com.dalrivio.lite.demo.MVActivity;
import com.dalrivio.publik.adapter.MVAEAdapter;

public final class MVRestartListener implements MVAEAdapter.reStartCallBack {

    public final MVActivity activity;

    public MVRestartListener(MVActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReStart() {
        MVActivity currentActivity = activity;
        // Seeking before start makes playback begin from the start instead of resuming from the
        // last position.
        currentActivity.seekTo(0);
        currentActivity.start();
    }
}
