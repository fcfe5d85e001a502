/*
 * Click handler that forwards every click to the stored AudioRecordActivity's onBackPressed, so
 * the button acts like a back press; the view is unused.
 */
package app.demo.audio.listeners;

import android.view.View;

import com.dalrivio.lite.demo.audio.AudioRecordActivity;

public final class AudioRecordBackListener implements View.OnClickListener {

    public final AudioRecordActivity activity;

    public AudioRecordBackListener(AudioRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
