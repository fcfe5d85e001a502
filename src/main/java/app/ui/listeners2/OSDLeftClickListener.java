/*
 * Click listener that calls OSDFragment.onLeftClick; OSDRightClickListener is its counterpart and
 * calls onRightClick.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.OSDFragment;

public final class OSDLeftClickListener implements View.OnClickListener {
	public final OSDFragment fragment;

	public OSDLeftClickListener(OSDFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.onLeftClick();
	}
}
