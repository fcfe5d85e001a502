package app.ui.listeners2;

import android.content.DialogInterface;

/**
 * Stateless dialog listener shared through a single instance. A click has no effect.
 */
public final class BackgroundRequestDialogListener implements DialogInterface.OnClickListener {
	public static final BackgroundRequestDialogListener instance = new BackgroundRequestDialogListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The click has no effect.
	}
}
