/*
 * Click handler that invokes the mixed-mode fragment's back handling through onBackPressed
 * whenever the attached view is clicked.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.MixedModeFragment;

public final class MixedModeBackClickListener
        implements View.OnClickListener {

    public final MixedModeFragment fragment;

    public MixedModeBackClickListener(MixedModeFragment mixedModeFragment) {
        this.fragment = mixedModeFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
