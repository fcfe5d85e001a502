/*
 * Runnable that asks the splice activity to recompute its watermark rectangle, passing 0 on each
 * run.
 */
package app.music.album;

import com.dalrivio.lite.ui.SpliceActivity;

public final class SpliceWatermarkRunnable implements Runnable {

    public final SpliceActivity activity;

    public SpliceWatermarkRunnable(SpliceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fixWatermarkRect(0);
    }

}
