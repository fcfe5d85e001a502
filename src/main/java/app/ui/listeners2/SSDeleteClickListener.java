/*
 * Sends a click to SSBaseFragment.onDeleteClick; the clicked view is ignored, so any delete
 * control of that fragment can share it.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.SSBaseFragment;

public final class SSDeleteClickListener implements View.OnClickListener {
	public final SSBaseFragment fragment;

	public SSDeleteClickListener(SSBaseFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.onDeleteClick();
	}
}
