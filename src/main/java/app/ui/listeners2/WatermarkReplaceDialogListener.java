package app.ui.listeners2;

import android.content.DialogInterface;

import com.dalrivio.publik.fragment.WatermarkFragment;

/**
 * Shared stateless dialog listener. Reading the replace request code is its only effect on the
 * click.
 */
public final class WatermarkReplaceDialogListener implements DialogInterface.OnClickListener {
	public static final WatermarkReplaceDialogListener instance = new WatermarkReplaceDialogListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only reads the fragment's constant; the click has no further effect.
		int requestCode = WatermarkFragment.REQUESTCODE_FOR_REPLACE;
	}
}
