/*
 * Forwards a dialog's cancel event to the reverse dialog callback; with a null callback,
 * cancelling does nothing more.
 */
package app.reverse.dialogs;

import android.content.DialogInterface;

import com.dalrivio.deluxe.multitrack.handler.ReverseHandler;

public final class ReverseCancelDialogListener implements DialogInterface.OnCancelListener {
	public final ReverseHandler.IReverseDialogCallback callback;

	public ReverseCancelDialogListener(ReverseHandler.IReverseDialogCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		int state = ReverseHandler.state;
		if (null != callback) {
			callback.onCancel();
		}
	}
}
