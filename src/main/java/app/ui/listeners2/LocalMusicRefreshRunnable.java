/*
 * Runnable, held by LocalMusicFragment's anonymous owner, that resets the music adapter's playback
 * state if a track is playing.
 */
package app.ui.listeners2;

import com.dalrivio.publik.fragment.LocalMusicFragment;
import com.dalrivio.publik.fragment.LocalMusicFragment$4;

public final class LocalMusicRefreshRunnable implements Runnable {
	public final LocalMusicFragment$4 owner;

	public LocalMusicRefreshRunnable(LocalMusicFragment$4 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		var owner = this.owner;
		// The visibility hint is only logged; the reset below runs whether the fragment is visible
		// or not.
		boolean b = owner.this$0.getUserVisibleHint();
		LocalMusicFragment.gDebug.debug("MusicPlayingReceiver getUserVisibleHint: " + b);
		owner.this$0.mMusicAdapter.resetMusicStateIfPlaying();
	}
}
