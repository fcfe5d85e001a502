/*
 * Sends a click to SSBaseFragment.onEditClick without looking at the view, so all edit logic stays
 * inside the fragment.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.SSBaseFragment;

public final class SSEditClickListener implements View.OnClickListener {
	public final SSBaseFragment fragment;

	public SSEditClickListener(SSBaseFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.onEditClick();
	}
}
