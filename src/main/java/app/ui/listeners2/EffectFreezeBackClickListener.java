/*
 * Sends a view click to the hosting activity's onBackPressed. getActivity() must be non-null at
 * click time, or the call throws NullPointerException.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.EffectFreezeFragment;

public final class EffectFreezeBackClickListener implements View.OnClickListener {
	public final EffectFreezeFragment fragment;

	public EffectFreezeBackClickListener(EffectFreezeFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.getActivity().onBackPressed();
	}
}
