/*
 * Runnable that marks MoreMusicUserMenuFragment for reload by setting mReload before calling
 * onReLoad, so onReLoad already sees the flag as true.
 */
package app.ui.listeners2;

import com.dalrivio.publik.fragment.MoreMusicUserMenuFragment;

public final class MusicFavoriteReloadRunnable implements Runnable {
	public final MoreMusicUserMenuFragment owner;

	public MusicFavoriteReloadRunnable(MoreMusicUserMenuFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		MoreMusicUserMenuFragment fragment = owner;
		fragment.mReload = true;
		fragment.onReLoad();
	}
}
