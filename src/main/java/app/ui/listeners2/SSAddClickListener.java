/*
 * Sends a click to SSBaseFragment.onBtnAddClick; it holds only the fragment, so one instance can
 * serve several views of that fragment.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.SSBaseFragment;

public final class SSAddClickListener implements View.OnClickListener {
	public final SSBaseFragment fragment;

	public SSAddClickListener(SSBaseFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.onBtnAddClick();
	}
}
