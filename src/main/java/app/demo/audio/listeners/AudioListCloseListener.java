/*
 * Click handler that hides the view with id audioListParant, found through the stored
 * AudioRecordActivity's $ method, by setting it to GONE so it also frees its layout space.
 */
package app.demo.audio.listeners;

import android.view.View;

import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.audio.AudioRecordActivity;

public final class AudioListCloseListener implements View.OnClickListener {

    public final AudioRecordActivity activity;

    public AudioListCloseListener(AudioRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.$(R.id.audioListParant).setVisibility(View.GONE);
    }
}
