/*
 * Click listener that calls OSDFragment.onRightClick whenever its view is clicked; the view
 * argument is not used.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.OSDFragment;

public final class OSDRightClickListener implements View.OnClickListener {
	public final OSDFragment fragment;

	public OSDRightClickListener(OSDFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.onRightClick();
	}
}
