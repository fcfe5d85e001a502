/*
 * Runnable for the end of the splash ad's countdown that closes the splash through the listener's
 * activity, unless a click has moved the user away.
 */
package ad.core;

import com.welvelix.common.ad.SplashAdActivity;

public final class AdCountDownOverTask implements Runnable {
    public final SplashAdActivity.SplashAdListener listener;

    public AdCountDownOverTask(SplashAdActivity.SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SplashAdActivity.SplashAdListener adListener = this.listener;
        // A clicked ad with the activity paused makes run return early and leaves the splash open.
        if (adListener.activity.adClicked && adListener.activity.paused) {
            SplashAdActivity.logger.debug("AdCountDownOver but is paused. finishAndStartLocking when on resume");
            return;
        }
        SplashAdActivity.logger.debug("AdCountDownOver but no activity jumps. Just finish splash");
        adListener.activity.finishSplash(false);
    }
}
