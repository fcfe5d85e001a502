/*
 * Starts recording from a view click by calling RecorderActivity.startWaitingRecord with the fixed
 * argument 5.
 */
package app.recorder;

import android.view.View;

import com.dalrivio.publik.RecorderActivity;

public final class RecorderStartRecordListener implements View.OnClickListener {
    public final RecorderActivity activity;

    public RecorderStartRecordListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startWaitingRecord(5);
    }
}
