/*
 * Dialog button handler that cancels SysAlertDialog's loading dialog and then dismisses the
 * clicked dialog; the shared instance holds no state.
 */
package app.recorder;

import android.content.DialogInterface;

import com.dalrivio.publik.utils.SysAlertDialog;

public final class SelectMediaCancelLoadingListener implements DialogInterface.OnClickListener {
    public static final SelectMediaCancelLoadingListener instance = new SelectMediaCancelLoadingListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SysAlertDialog.cancelLoadingDialog();
        dialog.dismiss();
    }
}
