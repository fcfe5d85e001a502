package app.ui.listeners2;

import android.content.DialogInterface;

import com.dalrivio.publik.fragment.BackgroundNewFragment;

/**
 * Stateless dialog listener shared through a single instance. Reading the request-code constant is
 * its whole effect on click.
 */
public final class BackgroundRequestDialogListener implements DialogInterface.OnClickListener {
	public static final BackgroundRequestDialogListener instance = new BackgroundRequestDialogListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only reads the fragment's constant; the click has no further effect.
		int requestCode = BackgroundNewFragment.REQUESTCODE_FOR_BG;
	}
}
