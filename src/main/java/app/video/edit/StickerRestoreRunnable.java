/*
 * Runnable that asks the StickerUtils singleton to restore its database on each run, through one
 * shared static instance.
 */
package app.video.edit;

import com.dalrivio.pro.VideoEditActivity;
import com.dalrivio.deluxe.multitrack.utils.net.StickerUtils;

public final class StickerRestoreRunnable implements Runnable {

    public static final StickerRestoreRunnable instance = new StickerRestoreRunnable();

    @Override
    public void run() {
        String adPresenterId = VideoEditActivity.gInterstitialAdPresenterId;
        // Each run repeats the restore, so posting this more than once restores more than once.
        StickerUtils.getInstance().restoreDB();
    }

}
