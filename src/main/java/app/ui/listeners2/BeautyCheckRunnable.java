/*
 * Runnable that checks the held RadioButton when run, so the check can be posted and applied
 * later.
 */
package app.ui.listeners2;

import android.widget.RadioButton;

public final class BeautyCheckRunnable implements Runnable {
	public final RadioButton button;

	public BeautyCheckRunnable(RadioButton button) {
		this.button = button;
	}

	@Override
	public final void run() {
		button.setChecked(true);
	}
}
