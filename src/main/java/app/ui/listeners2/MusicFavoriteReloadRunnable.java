package app.ui.listeners2;

import com.dalrivio.publik.fragment.MoreMusicFavoriteFragment$1;
import com.dalrivio.publik.fragment.MoreMusicUserMenuFragment;

public final class MusicFavoriteReloadRunnable implements Runnable {
	public final MoreMusicFavoriteFragment$1 owner;

	public MusicFavoriteReloadRunnable(MoreMusicFavoriteFragment$1 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// The flag is set before onReLoad, so the reload runs with mReload set to true.
		MoreMusicUserMenuFragment fragment = owner.this$0;
		fragment.mReload = true;
		fragment.onReLoad();
	}
}
