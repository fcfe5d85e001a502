package app.ui.listeners2;

import android.content.DialogInterface;

import com.dalrivio.publik.fragment.EffectFreezeFragment;

public final class EffectFreezeDialogListener implements DialogInterface.OnClickListener {
	/**
	 * Shared stateless listener. Reading the constant is its only effect when the dialog is
	 * clicked.
	 */
	public static final EffectFreezeDialogListener instance = new EffectFreezeDialogListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only reads the fragment's constant; the click has no further effect.
		int value = EffectFreezeFragment.INT_CONSTANT;
	}
}
