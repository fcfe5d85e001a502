/*
 * Shared dialog click listener, reached through instance. It only reads GraffitiFragment.sState
 * into a local and takes no other action on the dialog.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.dalrivio.publik.fragment.GraffitiFragment;

public final class GraffitiDialogClickListener implements DialogInterface.OnClickListener {
    public static final GraffitiDialogClickListener instance = new GraffitiDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int state = GraffitiFragment.sState;
    }
}
