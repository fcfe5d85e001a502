/*
 * When run, reports the test rewarded video as loaded by casting the provider's listener to a
 * timed listener; any other listener type throws ClassCastException.
 */
package app.ads.test;

import ad.provider.TimedAdProvider;

public final class AdPresentRunnable implements Runnable {
    public final TestRewardedVideoAdProvider provider;

    public AdPresentRunnable(TestRewardedVideoAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        ((TimedAdProvider.TimedListener) this.provider.adListener).onLoaded();
    }
}
