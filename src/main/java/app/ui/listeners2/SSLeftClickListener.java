/*
 * Sends a click to SSBaseFragment.onBtnLeftClick; SSRightClickListener covers the right button
 * through onBtnRightClick.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.SSBaseFragment;

public final class SSLeftClickListener implements View.OnClickListener {
	public final SSBaseFragment fragment;

	public SSLeftClickListener(SSBaseFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.onBtnLeftClick();
	}
}
