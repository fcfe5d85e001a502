/*
 * Runnable that stamps the music entry with the current time in milliseconds, then writes it to
 * the favorites store through replace; the stamp changes the passed object itself.
 */
package app.ui.listeners;

import com.dalrivio.publik.database.FavoriteData;
import com.dalrivio.deluxe.multitrack.model.WebMusicInfo;

public final class SaveFavoriteTask implements Runnable {
	public final WebMusicInfo music;

	public SaveFavoriteTask(WebMusicInfo music) {
		this.music = music;
	}

	@Override
	public final void run() {
		music.setCreateTime(System.currentTimeMillis());
		FavoriteData.getInstance().replace(music);
	}
}
