/*
 * Asks for confirmation before all recordings of the held AudioFragment are discarded. A click
 * builds a system alert dialog: its cancel button only dismisses the dialog, and its ok button
 * forwards to the fragment's discardRecordings.
 */
package app.ui.listeners2;

import android.content.DialogInterface;
import android.view.View;

import com.dalrivio.publik.R;
import com.dalrivio.publik.fragment.AudioFragment;
import com.dalrivio.publik.utils.SysAlertDialog;

public final class AudioDeleteClickListener implements View.OnClickListener {
	public final AudioFragment fragment;

	public AudioDeleteClickListener(AudioFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// The texts come from the fragment's mContext, but the dialog is bound to getActivity(),
		// so the fragment must still be attached when the click arrives.
		var alertDialog = SysAlertDialog.createAlertDialog(fragment.getActivity(), null, fragment.mContext.getString(R.string.delete_all_record),
				fragment.mContext.getString(R.string.cancel), AudioDeleteDialogListener.instance,
				fragment.mContext.getString(R.string.ok), (DialogInterface dialog, int id) -> {
					fragment.discardRecordings(dialog, id);
				}, false, null);
		alertDialog.show();
	}
}
