/*
 * Polls the preload state of the native-and-banner ad for the N_TEST presenter and reports it in
 * the debug activity's message view. Each run first asks whether a preload is still in progress;
 * if so, it shows the loading text and leaves the timer running for the next tick. Otherwise it
 * checks whether the ad is loaded and shows either Loaded! or Failed to load!. It then cancels and
 * clears the activity's timer, which ends the polling.
 */
package app.ads.test;

import com.welvelix.common.ad.R;
import com.welvelix.common.ad.debug.AdsPreloadDebugTestActivity;

import java.util.TimerTask;

import ad.core.AdPresenterManager;
import app.adprovider.AdProviderInfo;
import app.preload.AdPresenter;
import ads.presenter.AdType;

public class NativeBannerPreloadTask extends TimerTask {
    public final AdsPreloadDebugTestActivity activity;

    public NativeBannerPreloadTask(AdsPreloadDebugTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AdType adType = AdType.NativeAndBanner;
        AdPresenterManager manager = AdPresenterManager.getInstance();
        boolean isPreloading;
        // An uninitialised manager or a disabled presenter counts as not preloading, which leads
        // straight to the loaded check below.
        if (!manager.inited) {
            AdPresenterManager.LOG.error("Is not inited, cancel preloadNativeBannerAd", null);
            isPreloading = false;
        } else if (manager.isPresenterEnabled("N_TEST")) {
            isPreloading = AdPresenter.getInstance().isPreloading(new AdProviderInfo("N_TEST", adType));
        } else {
            AdPresenterManager.LOG.debug("Not enabled. Cancel isNativeBannerAdPreloading. AdPresenter: " + "N_TEST");
            isPreloading = false;
        }
        if (isPreloading) {
            // TimerTask runs on the timer's own thread, so the view update is posted to the UI
            // thread. Returning here keeps the timer scheduled.
            activity.runOnUiThread(() -> activity.messageView.setText(R.string.loading));
            return;
        }

        boolean preloaded = false;
        AdPresenterManager preloadedManager = AdPresenterManager.getInstance();
        // The same init and enabled checks are repeated. If either fails, preloaded stays false
        // and the run reports a failure.
        if (!preloadedManager.inited) {
            AdPresenterManager.LOG.error("Is not inited, cancel preloadNativeBannerAd", null);
        } else if (!preloadedManager.isPresenterEnabled("N_TEST")) {
            AdPresenterManager.LOG.debug("Not enabled. Cancel isNativeBannerAdPreloaded. AdPresenter: " + "N_TEST");
        } else {
            preloaded = AdPresenter.getInstance().isLoaded(new AdProviderInfo("N_TEST", adType));
        }
        if (preloaded) {
            activity.runOnUiThread(() -> activity.messageView.setText("Loaded!"));
            // Both branches stop the timer, so the activity's timer must be non-null whenever a
            // run reaches this point.
            activity.timer.cancel();
            activity.timer = null;
        } else {
            // Failed to load
            activity.runOnUiThread(() -> activity.messageView.setText("Failed to load!"));
            activity.timer.cancel();
            activity.timer = null;
        }
    }
}
