package app.ads.test;

import ad.provider.TimedAdProvider;

/**
 * Simulates a successful interstitial load by reporting onLoaded to the listener.
 */
public final class AdDisplayRunnable implements Runnable {
    public final TestInterstitialAdProvider presenter;

    public AdDisplayRunnable(TestInterstitialAdProvider instance) {
        this.presenter = instance;
    }

    @Override
    public final void run() {
        ((TimedAdProvider.TimedListener) this.presenter.listener).onLoaded();
    }
}
