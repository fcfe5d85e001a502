/*
 * Dialog button handler that cancels the shared loading dialog through SysAlertDialog and then
 * closes the clicked dialog; one stateless instance is reused.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;

public final class SelectMediaCancelDialogListener implements DialogInterface.OnClickListener {

    public static final SelectMediaCancelDialogListener instance
            = new SelectMediaCancelDialogListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SysAlertDialog.cancelLoadingDialog();
        dialog.dismiss();
    }
}
