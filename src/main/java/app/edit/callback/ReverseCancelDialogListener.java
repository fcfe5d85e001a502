/*
 * Reports a cancelled reverse dialog, such as one dismissed by back press or an outside touch, to
 * the reverse dialog callback.
 */
package app.edit.callback;

import android.content.DialogInterface;

import com.dalrivio.deluxe.multitrack.handler.ReverseHandler;

public final class ReverseCancelDialogListener implements DialogInterface.OnCancelListener {

    public final ReverseHandler.IReverseDialogCallback callback;

    public ReverseCancelDialogListener(ReverseHandler.IReverseDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // A null callback makes cancelling silent.
        if (callback != null) {
            callback.onCancel();
        }
    }
}
