/*
 * Dialog button handler whose only effect is to close the dialog it belongs to; it keeps no state,
 * so one shared instance is reused.
 */
package app.callbacks;

import android.content.DialogInterface;

public final class BookVideoDialogDismissListener implements DialogInterface.OnClickListener {

    public static final BookVideoDialogDismissListener instance
            = new BookVideoDialogDismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
