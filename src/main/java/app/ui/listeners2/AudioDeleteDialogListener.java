/*
 * Shared stateless dialog button listener that only dismisses the dialog; AudioDeleteClickListener
 * uses it for the cancel button.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

public final class AudioDeleteDialogListener implements DialogInterface.OnClickListener {
	public static final AudioDeleteDialogListener instance = new AudioDeleteDialogListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
