/*
 * Click handler that triggers onBackPressed on the OSD fragment passed to its constructor for any
 * click on its view.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.OSDFragment;

public final class OSDBackClickListener
        implements View.OnClickListener {

    public final OSDFragment fragment;

    public OSDBackClickListener(OSDFragment osdFragment) {
        this.fragment = osdFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
