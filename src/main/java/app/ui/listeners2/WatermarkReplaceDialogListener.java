package app.ui.listeners2;

import android.content.DialogInterface;

/**
 * Shared stateless dialog listener. A click has no effect.
 */
public final class WatermarkReplaceDialogListener implements DialogInterface.OnClickListener {
	public static final WatermarkReplaceDialogListener instance = new WatermarkReplaceDialogListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The click has no effect.
	}
}
