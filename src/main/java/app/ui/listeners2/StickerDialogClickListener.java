/*
 * Shared dialog click listener, reached through instance. It only reads StickerFragment.sState
 * into a local and leaves the dialog as it is.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.dalrivio.publik.fragment.StickerFragment;

public final class StickerDialogClickListener implements DialogInterface.OnClickListener {
    public static final StickerDialogClickListener instance = new StickerDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int state = StickerFragment.sState;
    }
}
