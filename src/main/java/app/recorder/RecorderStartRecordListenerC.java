/*
 * Starts recording from a view click by calling RecorderActivity.startWaitingRecord with 5, the
 * same argument the other start listeners pass.
 */
package app.recorder;

import android.view.View;

import com.dalrivio.publik.RecorderActivity;

public final class RecorderStartRecordListenerC implements View.OnClickListener {
    public final RecorderActivity activity;

    public RecorderStartRecordListenerC(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startWaitingRecord(5);
    }
}
