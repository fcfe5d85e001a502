/*
 * Click handler that forwards a click on its view to onBackPressed of the toning fragment held
 * from construction.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.ToningFragment;

public final class ToningBackClickListener
        implements View.OnClickListener {

    public final ToningFragment fragment;

    public ToningBackClickListener(ToningFragment toningFragment) {
        this.fragment = toningFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
