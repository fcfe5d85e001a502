package app.ui.listeners2;

import com.dalrivio.publik.fragment.MoreMusicUserMenuFragment;
import com.dalrivio.publik.fragment.MoreMusicUserMenuFragment$3;

public final class MusicPlayingRefreshRunnable implements Runnable {
	public final MoreMusicUserMenuFragment$3 owner;

	public MusicPlayingRefreshRunnable(MoreMusicUserMenuFragment$3 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		var owner = this.owner;
		// The visibility hint is only logged. The reset below runs whether or not the fragment is
		// visible.
		boolean visible = owner.this$0.getUserVisibleHint();
		MoreMusicUserMenuFragment.gDebug.debug("MusicPlayingReceiver getUserVisibleHint: " + visible);
		// Resets the adapter's playing item, if it has one.
		owner.this$0.mMusicAdapter.resetMusicStateIfPlaying();
	}
}
