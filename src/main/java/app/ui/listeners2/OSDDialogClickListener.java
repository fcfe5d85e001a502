package app.ui.listeners2;

import android.content.DialogInterface;

import com.dalrivio.publik.fragment.OSDFragment;

/**
 * Shared stateless dialog listener. Reading the constant is its only effect on click.
 */
public final class OSDDialogClickListener implements DialogInterface.OnClickListener {
	public static final OSDDialogClickListener instance = new OSDDialogClickListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only reads the fragment's constant; the click has no further effect.
		int value = OSDFragment.INT_CONSTANT;
	}
}
