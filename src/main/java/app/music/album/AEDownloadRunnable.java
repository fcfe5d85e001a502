/*
 * Runnable that asks the shared AdPresenterManager to preload a native banner ad, tied to the
 * activity reached through the given listener's parent, each time it runs.
 */
package app.music.album;

import com.dalrivio.lite.ui.MusicAlbumActivity;

import ad.core.AdPresenterManager;

public final class AEDownloadRunnable implements Runnable {

    public final MusicAlbumActivity.AEDownloadListenerImpl target;

    public AEDownloadRunnable(MusicAlbumActivity.AEDownloadListenerImpl target) {
        this.target = target;
    }

    @Override
    public void run() {
        // target.parent.activity is dereferenced here, so the listener and its parent must be
        // non-null when this runs.
        AdPresenterManager.getInstance().preloadNativeBannerAd(target.parent.activity, "NB_AEDownloadDialogCard");
    }

}
