package app.ui.listeners2;

import android.content.DialogInterface;

import com.dalrivio.publik.fragment.CollageFragment;

/**
 * Stateless dialog listener shared through a single instance. Reading the add-media request code
 * is its whole effect on click.
 */
public final class CollageAddMediaDialogListener implements DialogInterface.OnClickListener {
	public static final CollageAddMediaDialogListener instance = new CollageAddMediaDialogListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only reads the fragment's constant; the click has no further effect.
		int requestCode = CollageFragment.REQUESTCODE_FOR_ADD_MEDIA;
	}
}
