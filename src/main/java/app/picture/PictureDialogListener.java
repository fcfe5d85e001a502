/*
 * Shared dialog button handler with an empty body; on an AlertDialog button, pressing it still
 * closes the dialog by default.
 */
package app.picture;

import android.content.DialogInterface;

public final class PictureDialogListener implements DialogInterface.OnClickListener {
    public static final PictureDialogListener INSTANCE = new PictureDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
