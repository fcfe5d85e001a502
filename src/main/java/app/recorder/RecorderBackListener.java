/*
 * Sends a click on the recorder's back control to RecorderActivity.onBackPressed, reusing the
 * activity's own back handling.
 */
package app.recorder;

import android.view.View;

import com.dalrivio.publik.RecorderActivity;

public final class RecorderBackListener implements View.OnClickListener {
    public final RecorderActivity activity;

    public RecorderBackListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
