/*
 * Dialog button handler whose press does nothing; the shared INSTANCE keeps no state between
 * presses or dialogs.
 */
package app.picture.subtitle;

import android.content.DialogInterface;

public final class EmptyDialogListener implements DialogInterface.OnClickListener {
    public static final EmptyDialogListener INSTANCE = new EmptyDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
