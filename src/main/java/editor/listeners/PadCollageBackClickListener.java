/*
 * Click handler that routes a click on any view it is attached to into the collage fragment's
 * onBackPressed, as if back were pressed.
 */
package editor.listeners;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.PadCollageFragment;

public final class PadCollageBackClickListener
        implements View.OnClickListener {

    public final PadCollageFragment fragment;

    public PadCollageBackClickListener(PadCollageFragment padCollageFragment) {
        this.fragment = padCollageFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
