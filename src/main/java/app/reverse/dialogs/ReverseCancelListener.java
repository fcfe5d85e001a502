/*
 * When the cancel button of a horizontal progress dialog is pressed, shows an alert with the
 * reverse_cancel message, built from strings of the task's handler activity, before any cancelling
 * happens.
 */
package app.reverse.dialogs;

import com.dalrivio.publik.R;
import com.dalrivio.publik.common.ReverseHandler$1;
import com.dalrivio.publik.ui.HorizontalProgressDialog;
import com.dalrivio.publik.utils.SysAlertDialog;

public final class ReverseCancelListener implements HorizontalProgressDialog.onCancelClickListener {
	public final ReverseHandler$1 task;

	public ReverseCancelListener(ReverseHandler$1 task) {
		this.task = task;
	}

	@Override
	public final void onCancel() {
		// The title is empty and the "no" button gets no listener here; only the "yes" button
		// passes its dialog and button index on to the task's confirmCancel.
		SysAlertDialog
				.showAlertDialog(
						task.handler.mActivity, "",
						task.handler.mActivity
								.getString(R.string.reverse_cancel),
						task.handler.mActivity
								.getString(R.string.no),
						null,
						task.handler.mActivity
								.getString(R.string.yes),
						(dialog1, which1) -> task.confirmCancel(dialog1, which1));
	}
}
