package app.ui.listeners2;

import android.content.DialogInterface;

/**
 * Shared stateless dialog listener. A click has no effect.
 */
public final class FilterConfigDialogClickListener implements DialogInterface.OnClickListener {
	public static final FilterConfigDialogClickListener instance = new FilterConfigDialogClickListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The click has no effect.
	}
}
