/*
 * Runnable that stamps a WebMusicInfo with the current time and hands it to the RecentData
 * singleton's replace.
 */
package app.recorder;

import com.dalrivio.publik.database.RecentData;
import com.dalrivio.deluxe.multitrack.model.WebMusicInfo;

public final class MusicRecentSaveRunnable implements Runnable {
    public final WebMusicInfo musicInfo;

    public MusicRecentSaveRunnable(WebMusicInfo info) {
        musicInfo = info;
    }

    @Override
    public void run() {
        musicInfo.setCreateTime(System.currentTimeMillis());
        RecentData.getInstance().replace(musicInfo);
    }
}
