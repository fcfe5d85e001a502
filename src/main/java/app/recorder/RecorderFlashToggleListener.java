/*
 * Forwards a view click to RecorderActivity.onFlashModeClick, doing exactly what
 * RecorderFlashModeListener does for another control.
 */
package app.recorder;

import android.view.View;

import com.dalrivio.publik.RecorderActivity;

public final class RecorderFlashToggleListener implements View.OnClickListener {
    public final RecorderActivity activity;

    public RecorderFlashToggleListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onFlashModeClick();
    }
}
