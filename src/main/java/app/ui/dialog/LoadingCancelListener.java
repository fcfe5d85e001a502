package app.ui.dialog;

import android.content.DialogInterface;

import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;

/**
 * Shared listener for the loading dialog. Cancelling it, for example with the back key, also
 * clears the loading state held by SysAlertDialog.
 */
public final class LoadingCancelListener implements DialogInterface.OnCancelListener {

    public final static LoadingCancelListener INSTANCE = new LoadingCancelListener();

    /**
     * This method will be invoked when the dialog is canceled.
     *
     * @param dialog The dialog that was canceled will be passed into the
     *               method.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        SysAlertDialog.cancelLoadingDialog();
    }

}
