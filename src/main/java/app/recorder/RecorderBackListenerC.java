/*
 * A third recorder back-control click handler calling RecorderActivity.onBackPressed, with the
 * same behaviour as the other back listeners.
 */
package app.recorder;

import android.view.View;

import com.dalrivio.publik.RecorderActivity;

public final class RecorderBackListenerC implements View.OnClickListener {
    public final RecorderActivity activity;

    public RecorderBackListenerC(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
