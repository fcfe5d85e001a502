/*
 * Button handler that ignores every press; its single shared INSTANCE holds no state, so any
 * dialog may reuse it.
 */
package app.picture;

import android.content.DialogInterface;

public final class PictureDialogNoOpListener implements DialogInterface.OnClickListener {
    public static final PictureDialogNoOpListener INSTANCE = new PictureDialogNoOpListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
