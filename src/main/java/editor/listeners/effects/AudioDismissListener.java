/*
 * Dialog button handler, shared as a single stateless INSTANCE, whose only effect on any button is
 * dismissing the dialog.
 */
package editor.listeners.effects;

import android.content.DialogInterface;


public final class AudioDismissListener
        implements DialogInterface.OnClickListener {

    public static final AudioDismissListener INSTANCE = new AudioDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
