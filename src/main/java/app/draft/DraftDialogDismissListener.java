/*
 * Stateless shared button handler: whichever dialog button it is attached to, pressing it just
 * dismisses that dialog.
 */
package app.draft;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
public final class DraftDialogDismissListener implements DialogInterface.OnClickListener {
    public static final DraftDialogDismissListener INSTANCE = new DraftDialogDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
