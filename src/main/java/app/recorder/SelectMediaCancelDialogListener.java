/*
 * Dialog button handler that first cancels the loading dialog tracked by SysAlertDialog, then
 * dismisses the dialog that was clicked.
 */
package app.recorder;

import android.content.DialogInterface;

import com.dalrivio.publik.utils.SysAlertDialog;

public final class SelectMediaCancelDialogListener implements DialogInterface.OnClickListener {
    public static final SelectMediaCancelDialogListener instance = new SelectMediaCancelDialogListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SysAlertDialog.cancelLoadingDialog();
        dialog.dismiss();
    }
}
