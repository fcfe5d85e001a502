/*
 * Click handler that closes the screen by calling onBackPressed on the VolumeFragment's host
 * activity, which is looked up with getActivity on each click.
 */
package app.demo.audio.fragment.listeners;

import android.view.View;

import com.dalrivio.lite.demo.audio.fragment.VolumeFragment;

public final class VolumeCloseListener implements View.OnClickListener {

    public final VolumeFragment fragment;

    public VolumeCloseListener(VolumeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
