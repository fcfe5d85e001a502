/*
 * Click handler that closes the screen by calling onBackPressed on the AudioEffectFragment's host
 * activity, which is looked up with getActivity on each click.
 */
package app.demo.audio.fragment.listeners;

import android.view.View;

import com.dalrivio.lite.demo.audio.fragment.AudioEffectFragment;

public final class AudioEffectCloseListener implements View.OnClickListener {

    public final AudioEffectFragment fragment;

    public AudioEffectCloseListener(AudioEffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
