/*
 * Routes a click on the music screen's back control to MoreMusicActivity.onBackPressed, so it goes
 * through the activity's normal back handling.
 */
package app.recorder;

import android.view.View;

import com.dalrivio.publik.MoreMusicActivity;

public final class MoreMusicBackListener implements View.OnClickListener {
    public final MoreMusicActivity activity;

    public MoreMusicBackListener(MoreMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
