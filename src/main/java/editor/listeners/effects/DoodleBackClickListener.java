/*
 * Click handler that turns any click on its view into a call to the doodle fragment's
 * onBackPressed.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.DoodleFragment;

public final class DoodleBackClickListener
        implements View.OnClickListener {

    public final DoodleFragment fragment;

    public DoodleBackClickListener(DoodleFragment doodleFragment) {
        this.fragment = doodleFragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.onBackPressed();
    }
}
