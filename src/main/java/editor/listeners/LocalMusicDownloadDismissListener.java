/*
 * Dialog button handler for the local music screen, shared as one INSTANCE, that closes the dialog
 * and takes no other visible action, whatever the button index.
 */
package editor.listeners;

import android.content.DialogInterface;

import com.dalrivio.deluxe.multitrack.fragment.LocalMusicFragment;

public final class LocalMusicDownloadDismissListener
        implements DialogInterface.OnClickListener {

    public static final LocalMusicDownloadDismissListener INSTANCE = new LocalMusicDownloadDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = LocalMusicFragment.ACTION_DOWNLOAD;
        dialogInterface.dismiss();
    }
}
