/*
 * Click listener for the GraffitiFragment's right button that calls onBtnRightClick;
 * GraffitiConfirmClickListener triggers the same method.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.GraffitiFragment;

public final class GraffitiRightClickListener implements View.OnClickListener {
	public final GraffitiFragment fragment;

	public GraffitiRightClickListener(GraffitiFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.onBtnRightClick();
	}
}
