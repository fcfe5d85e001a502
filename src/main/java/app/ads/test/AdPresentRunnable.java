package app.ads.test;

import ad.provider.TimedAdProvider;

/**
 * Simulates a successful rewarded-video load for the test provider.
 */
public final class AdPresentRunnable implements Runnable {
    public final TestRewardedVideoAdProvider presenter;

    public AdPresentRunnable(TestRewardedVideoAdProvider instance) {
        this.presenter = instance;
    }

    @Override
    public final void run() {
        ((TimedAdProvider.TimedListener) this.presenter.adListener).onLoaded();
    }
}
