/*
 * When run, reports the test interstitial ad as loaded by casting the provider's listener to a
 * timed listener; any other listener type throws ClassCastException.
 */
package app.ads.test;

import ad.provider.TimedAdProvider;

public final class AdDisplayRunnable implements Runnable {
    public final TestInterstitialAdProvider provider;

    public AdDisplayRunnable(TestInterstitialAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        ((TimedAdProvider.TimedListener) this.provider.listener).onLoaded();
    }
}
