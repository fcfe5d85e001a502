/*
 * Sends a click to SSBaseFragment.onBtnRightClick; the view argument is not used, and the listener
 * keeps no state of its own.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.SSBaseFragment;

public final class SSRightClickListener implements View.OnClickListener {
	public final SSBaseFragment fragment;

	public SSRightClickListener(SSBaseFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.onBtnRightClick();
	}
}
