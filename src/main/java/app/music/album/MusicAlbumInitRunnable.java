/*
 * Runnable that hands the current width and height of the album activity's words container to
 * CommonStyleUtils.init.
 */
package app.music.album;

import com.dalrivio.lite.ui.MusicAlbumActivity;
import com.dalrivio.publik.utils.CommonStyleUtils;

public final class MusicAlbumInitRunnable implements Runnable {

    public final MusicAlbumActivity.PlayerListenerImpl listener;

    public MusicAlbumInitRunnable(MusicAlbumActivity.PlayerListenerImpl listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // getWidth and getHeight return 0 until the view has been laid out, so this must run after
        // layout for init to get real sizes.
        CommonStyleUtils.init(listener.activity.mLinearWords.getWidth(), listener.activity.mLinearWords.getHeight());
    }

}
