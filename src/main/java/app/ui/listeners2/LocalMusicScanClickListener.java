/*
 * Click listener that asks LocalMusicFragment to show its scan-type choice through showScanType;
 * the clicked view is not used.
 */
package app.ui.listeners2;

import android.view.View;

import com.dalrivio.publik.fragment.LocalMusicFragment;

public final class LocalMusicScanClickListener implements View.OnClickListener {
	public final LocalMusicFragment fragment;

	public LocalMusicScanClickListener(LocalMusicFragment f) {
		this.fragment = f;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.showScanType();
	}
}
