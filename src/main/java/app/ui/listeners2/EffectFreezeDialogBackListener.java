/*
 * Dialog-button form of the back action: whichever button is pressed, the EffectFreezeFragment's
 * activity gets onBackPressed. The dialog itself is not dismissed here.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.dalrivio.publik.fragment.EffectFreezeFragment;

public final class EffectFreezeDialogBackListener implements DialogInterface.OnClickListener {
	public final EffectFreezeFragment fragment;

	public EffectFreezeDialogBackListener(EffectFreezeFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.fragment.getActivity().onBackPressed();
	}
}
