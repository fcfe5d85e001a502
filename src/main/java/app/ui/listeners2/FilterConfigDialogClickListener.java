package app.ui.listeners2;

import android.content.DialogInterface;

import com.dalrivio.publik.fragment.FilterConfigFragment;

/**
 * Shared stateless dialog listener. Reading the constant is its only effect on the click.
 */
public final class FilterConfigDialogClickListener implements DialogInterface.OnClickListener {
	public static final FilterConfigDialogClickListener instance = new FilterConfigDialogClickListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only reads the fragment's constant; the click has no further effect.
		int value = FilterConfigFragment.STATUS_BRIGHTNESS;
	}
}
