/*
 * Runnable that closes the splash through the listener's activity when the ad's show time runs
 * out.
 */
package ad.core;

import com.welvelix.common.ad.SplashAdActivity;

public final class ShowDurationTimeoutTask implements Runnable {
    public final SplashAdActivity.SplashAdListener listener;

    public ShowDurationTimeoutTask(SplashAdActivity.SplashAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SplashAdActivity.SplashAdListener adListener = this.listener;
        // Finishing, a clicked ad or a paused activity each make run a no-op, so a clicked or
        // backgrounded ad is not closed here.
        if (!adListener.activity.isFinishing() && !adListener.activity.adClicked && !adListener.activity.isPaused()) {
            SplashAdActivity.logger.debug("Reach max show duration. Just finish splash");
            adListener.activity.finishSplash(false);
        }
    }
}
