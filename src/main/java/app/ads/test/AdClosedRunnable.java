package app.ads.test;

/**
 * Simulates the user closing the test interstitial.
 */
public final class AdClosedRunnable implements Runnable {
    public final TestInterstitialAdProvider presenter;

    public AdClosedRunnable(TestInterstitialAdProvider instance) {
        this.presenter = instance;
    }

    @Override
    public final void run() {
        this.presenter.listener.onAdClosed();
    }
}
