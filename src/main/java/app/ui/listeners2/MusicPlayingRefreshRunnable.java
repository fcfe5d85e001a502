/*
 * Runnable that resets MoreMusicUserMenuFragment's adapter playback state if a track is playing.
 */
package app.ui.listeners2;

import com.dalrivio.publik.fragment.MoreMusicUserMenuFragment;

public final class MusicPlayingRefreshRunnable implements Runnable {
	public final MoreMusicUserMenuFragment owner;

	public MusicPlayingRefreshRunnable(MoreMusicUserMenuFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// The visibility hint only feeds the debug log; the reset runs whether the fragment is
		// visible or not.
		boolean visible = owner.getUserVisibleHint();
		MoreMusicUserMenuFragment.gDebug.debug("MusicPlayingReceiver getUserVisibleHint: " + visible);
		owner.mMusicAdapter.resetMusicStateIfPlaying();
	}
}
