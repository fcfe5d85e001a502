/*
 * Back click for TransitionFragment that calls onBtnLeftClick, so back behaves the same as the
 * fragment's left button.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.TransitionFragment;

public final class TransitionBackClickListener implements View.OnClickListener {
	public final TransitionFragment fragment;

	public TransitionBackClickListener(TransitionFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.onBtnLeftClick();
	}
}
