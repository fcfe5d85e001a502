/*
 * Dialog button handler that only closes the dialog, shared through one stateless instance; the
 * pressed button is ignored.
 */
package app.draft;

import android.content.DialogInterface;

public final class BackupDialogDismissListener implements DialogInterface.OnClickListener {
    public static final BackupDialogDismissListener INSTANCE = new BackupDialogDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
