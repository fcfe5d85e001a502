/*
 * Click handler that makes the volume fragment given at construction run its onBackPressed
 * whenever the attached view is clicked.
 */
package editor.listeners;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.VolumeNewFragment;

public final class VolumeBackClickListener
        implements View.OnClickListener {

    public final VolumeNewFragment fragment;

    public VolumeBackClickListener(VolumeNewFragment volumeNewFragment) {
        this.fragment = volumeNewFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
