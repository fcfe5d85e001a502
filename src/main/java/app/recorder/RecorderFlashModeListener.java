/*
 * Forwards a view click to RecorderActivity.onFlashModeClick, so the flash-mode change logic stays
 * inside the activity.
 */
package app.recorder;

import android.view.View;

import com.dalrivio.publik.RecorderActivity;

public final class RecorderFlashModeListener implements View.OnClickListener {
    public final RecorderActivity activity;

    public RecorderFlashModeListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onFlashModeClick();
    }
}
