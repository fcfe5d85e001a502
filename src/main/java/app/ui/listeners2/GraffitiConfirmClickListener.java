/*
 * Forwards a click to GraffitiFragment.onBtnRightClick, so the view it is attached to behaves
 * exactly like the fragment's right button.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.GraffitiFragment;

public final class GraffitiConfirmClickListener implements View.OnClickListener {
	public final GraffitiFragment fragment;

	public GraffitiConfirmClickListener(GraffitiFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.onBtnRightClick();
	}
}
