/*
 * Runnable that, when run, reports the ad as closed through the listener held by the given test
 * interstitial provider.
 */
package app.ads.test;

public final class AdClosedRunnable implements Runnable {
    public final TestInterstitialAdProvider provider;

    public AdClosedRunnable(TestInterstitialAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        this.provider.listener.onAdClosed();
    }
}
