package app.ui.listeners2;

import android.content.DialogInterface;

import com.dalrivio.publik.fragment.AudioFragment;

public final class AudioDeleteDialogListener implements DialogInterface.OnClickListener {
	public static final AudioDeleteDialogListener instance = new AudioDeleteDialogListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int value = AudioFragment.INT_CONSTANT;

		// Dismisses the dialog; this is the cancel path of the delete-all confirmation.
		dialog.dismiss();
	}
}
