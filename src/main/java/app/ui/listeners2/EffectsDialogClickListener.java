/*
 * Shared dialog click listener, reached through instance. Its handler only reads
 * EffectsFragment.sState into a local and takes no other action, whichever button i names.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.dalrivio.publik.fragment.EffectsFragment;

public final class EffectsDialogClickListener implements DialogInterface.OnClickListener {
    public static final EffectsDialogClickListener instance = new EffectsDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int state = EffectsFragment.sState;
    }
}
