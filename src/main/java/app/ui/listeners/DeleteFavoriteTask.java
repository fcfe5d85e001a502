/*
 * Runnable that deletes the given music entry from the favorites store by its id; whoever runs it
 * picks the thread.
 */
package app.ui.listeners;

import com.dalrivio.publik.database.FavoriteData;
import com.dalrivio.deluxe.multitrack.model.WebMusicInfo;

public final class DeleteFavoriteTask implements Runnable {
	public final WebMusicInfo music;

	public DeleteFavoriteTask(WebMusicInfo music) {
		this.music = music;
	}

	@Override
	public final void run() {
		FavoriteData.getInstance().delete(music.getId());
	}
}
