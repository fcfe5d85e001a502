/*
 * Shared dialog button listener. It first cancels the loading dialog held by SysAlertDialog, then
 * dismisses the dialog whose button was pressed.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;

public final class LoadingDismissClickListener implements DialogInterface.OnClickListener {
    public static final LoadingDismissClickListener instance = new LoadingDismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SysAlertDialog.cancelLoadingDialog();
        dialog.dismiss();
    }
}
