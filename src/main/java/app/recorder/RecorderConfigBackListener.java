/*
 * Sends a back-control click on the recorder configuration screen to
 * RecorderConfigActivity.onBackPressed, so the activity's own back logic runs.
 */
package app.recorder;

import android.view.View;

import com.dalrivio.deluxe.multitrack.activity.RecorderConfigActivity;

public final class RecorderConfigBackListener implements View.OnClickListener {
    public final RecorderConfigActivity activity;

    public RecorderConfigBackListener(RecorderConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
