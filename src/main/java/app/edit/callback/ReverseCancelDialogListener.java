package app.edit.callback;

import android.content.DialogInterface;

import com.dalrivio.deluxe.multitrack.handler.ReverseHandler;

/**
 * Dialog cancel listener that passes the cancel on to the reverse dialog callback.
 */
public final class ReverseCancelDialogListener implements DialogInterface.OnCancelListener {

    public final ReverseHandler.IReverseDialogCallback callback;

    public ReverseCancelDialogListener(ReverseHandler.IReverseDialogCallback iReverseDialogCallback) {
        this.callback = iReverseDialogCallback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        ReverseHandler.IReverseDialogCallback iReverseDialogCallback = this.callback;
        // Only reads the constant; the value is not used.
        int i = ReverseHandler.DEFAULT_TYPE;
        // A null callback makes cancelling the dialog do nothing.
        if (iReverseDialogCallback != null) {
            iReverseDialogCallback.onCancel();
        }
    }
}
