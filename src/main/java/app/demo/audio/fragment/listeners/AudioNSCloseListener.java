/*
 * Click handler that closes the screen by calling onBackPressed on the AudioNSFragment's host
 * activity, which is looked up with getActivity on each click.
 */
package app.demo.audio.fragment.listeners;

import android.view.View;

import com.dalrivio.lite.demo.audio.fragment.AudioNSFragment;

public final class AudioNSCloseListener implements View.OnClickListener {

    public final AudioNSFragment fragment;

    public AudioNSCloseListener(AudioNSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
