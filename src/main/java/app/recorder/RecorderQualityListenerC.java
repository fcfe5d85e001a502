/*
 * Forwards a view click to RecorderActivity.onQualityOrBlackScreen, matching the other quality
 * listeners and carrying no state of its own.
 */
package app.recorder;

import android.view.View;

import com.dalrivio.publik.RecorderActivity;

public final class RecorderQualityListenerC implements View.OnClickListener {
    public final RecorderActivity activity;

    public RecorderQualityListenerC(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onQualityOrBlackScreen();
    }
}
