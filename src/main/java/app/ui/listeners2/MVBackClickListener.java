/*
 * Routes a click to MVFragment.onBack, leaving the fragment to decide how leaving the screen
 * works.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.MVFragment;

public final class MVBackClickListener implements View.OnClickListener {
	public final MVFragment fragment;

	public MVBackClickListener(MVFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.onBack();
	}
}
