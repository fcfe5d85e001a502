package app.music.album;

import com.dalrivio.lite.ui.MusicAlbumActivity;
import com.dalrivio.publik.utils.CommonStyleUtils;

/**
 * Sizes the common text styles from the measured words container.
 */
public final class MusicAlbumInitRunnable implements Runnable {

    public final MusicAlbumActivity.PlayerListenerImpl activity;

    public MusicAlbumInitRunnable(MusicAlbumActivity.PlayerListenerImpl activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The width and height are 0 until layout has run, so post this after measuring.
        CommonStyleUtils.init(activity.activity.mLinearWords.getWidth(), activity.activity.mLinearWords.getHeight());
    }

}
