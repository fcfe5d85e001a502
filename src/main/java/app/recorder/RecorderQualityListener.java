/*
 * Forwards a view click to RecorderActivity.onQualityOrBlackScreen, so the activity decides which
 * of its actions the click triggers.
 */
package app.recorder;

import android.view.View;

import com.dalrivio.publik.RecorderActivity;

public final class RecorderQualityListener implements View.OnClickListener {
    public final RecorderActivity activity;

    public RecorderQualityListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onQualityOrBlackScreen();
    }
}
