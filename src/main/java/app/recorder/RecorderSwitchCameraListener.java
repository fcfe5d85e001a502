/*
 * Forwards a view click to RecorderActivity.onSwitchCameraButtonClick, leaving all
 * camera-switching work and its checks to the activity itself.
 */
package app.recorder;

import android.view.View;

import com.dalrivio.publik.RecorderActivity;

public final class RecorderSwitchCameraListener implements View.OnClickListener {
    public final RecorderActivity activity;

    public RecorderSwitchCameraListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSwitchCameraButtonClick();
    }
}
