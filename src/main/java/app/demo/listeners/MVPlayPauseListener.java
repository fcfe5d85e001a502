/*
 * Click handler that toggles playback on the stored MVActivity by checking isPlaying at click
 * time, calling pause while playing and start otherwise.
 */
package app.demo.listeners;

import android.view.View;

import com.dalrivio.lite.demo.MVActivity;

public final class MVPlayPauseListener implements View.OnClickListener {

    public final MVActivity activity;

    public MVPlayPauseListener(MVActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MVActivity currentActivity = activity;
        if (currentActivity.isPlaying()) {
            currentActivity.pause();
        } else {
            currentActivity.start();
        }
    }
}
