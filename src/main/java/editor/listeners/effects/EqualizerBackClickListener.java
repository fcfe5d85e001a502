/*
 * Click handler that makes the equalizer fragment held from construction perform its back handling
 * when the attached view is clicked.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.EqualizerFragment;

public final class EqualizerBackClickListener
        implements View.OnClickListener {

    public final EqualizerFragment fragment;

    public EqualizerBackClickListener(EqualizerFragment equalizerFragment) {
        this.fragment = equalizerFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
