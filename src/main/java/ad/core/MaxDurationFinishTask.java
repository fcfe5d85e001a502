package ad.core;

import com.welvelix.common.ad.SplashAdActivity;

public final class MaxDurationFinishTask implements Runnable {
    public final SplashAdActivity activity;

    public MaxDurationFinishTask(SplashAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If the activity is already finishing or the ad presenter reports the ad as shown, run
        // does nothing.
        if (!activity.isFinishing()) {
            if (!activity.adPresenter.shown) {
                // Runnable that ends the splash once the overall maximum wait is reached.
                SplashAdActivity.logger.debug("Reach max duration. Just finish splash");
                activity.finishSplash(false);
            }
        }
    }
}
