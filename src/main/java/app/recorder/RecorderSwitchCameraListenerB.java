/*
 * Forwards a view click to RecorderActivity.onSwitchCameraButtonClick, doing exactly what
 * RecorderSwitchCameraListener does for a second control.
 */
package app.recorder;

import android.view.View;

import com.dalrivio.publik.RecorderActivity;

public final class RecorderSwitchCameraListenerB implements View.OnClickListener {
    public final RecorderActivity activity;

    public RecorderSwitchCameraListenerB(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onSwitchCameraButtonClick();
    }
}
