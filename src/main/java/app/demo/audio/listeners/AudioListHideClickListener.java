/*
 * Click handler that sets the audioListParant view, found through the AudioRecordActivity's $
 * method, to GONE, which hides the list and removes it from layout.
 */
package app.demo.audio.listeners;

import android.view.View;

import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.audio.AudioRecordActivity;

public final class AudioListHideClickListener implements View.OnClickListener {

    public final AudioRecordActivity activity;

    public AudioListHideClickListener(AudioRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.$(R.id.audioListParant).setVisibility(View.GONE);
    }
}
