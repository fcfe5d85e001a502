/*
 * Cancel handling for LoadDialogFragment. It logs the click, cancels all downloads through
 * DownLoadUtils.forceCancelAll, and then dismisses the fragment, so downloads are stopped before
 * the dialog goes away.
 */
package app.ui.listeners2;

import android.util.Log;
import android.view.View;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.dalrivio.publik.fragment.LoadDialogFragment;

public final class LoadDialogCancelClickListener implements View.OnClickListener {
	public final LoadDialogFragment fragment;

	public LoadDialogCancelClickListener(LoadDialogFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		var f = this.fragment;
		Log.e("LoadDialogFragment", "click cancel");
		DownLoadUtils.forceCancelAll();
		f.dismiss();
	}
}
