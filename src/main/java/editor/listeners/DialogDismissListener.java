/*
 * Dialog button handler, shared as one stateless INSTANCE, that dismisses the dialog whichever
 * button was pressed.
 */
package editor.listeners;

import android.content.DialogInterface;

public final class DialogDismissListener
        implements DialogInterface.OnClickListener {

    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
