/*
 * Maps a click in EffectsFragment to the hosting activity's onBackPressed; the activity must still
 * be attached, because getActivity() is used without a check.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.EffectsFragment;

public final class EffectsBackClickListener implements View.OnClickListener {
	public final EffectsFragment fragment;

	public EffectsBackClickListener(EffectsFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.getActivity().onBackPressed();
	}
}
