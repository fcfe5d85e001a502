/*
 * Click handler that calls onBackPressed on the activity hosting the stored AudioNSFragment, which
 * is looked up through getActivity when the click happens.
 */
package app.demo.audio.fragment.listeners;

import android.view.View;

import com.dalrivio.lite.demo.audio.fragment.AudioNSFragment;

public final class AudioNSBackListener implements View.OnClickListener {

    public final AudioNSFragment fragment;

    public AudioNSBackListener(AudioNSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
