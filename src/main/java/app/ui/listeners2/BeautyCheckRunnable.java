package app.ui.listeners2;

import android.widget.RadioButton;

import com.dalrivio.publik.fragment.BeautyFragment;

public final class BeautyCheckRunnable implements Runnable {
	public final RadioButton button;

	public BeautyCheckRunnable(RadioButton button) {
		this.button = button;
	}

	@Override
	public final void run() {
		// This read does not affect what the runnable does.
		int v = BeautyFragment.STATUS_NONE;
		// Meant to be posted so the button gets checked after layout or pending events have run.
		button.setChecked(true);
	}
}
