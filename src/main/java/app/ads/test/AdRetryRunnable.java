package app.ads.test;

import ad.provider.NativeAdProvider;

/**
 * Reports the test native ad as loaded, so the presenter can render it.
 */
public final class AdRetryRunnable implements Runnable {
    public final TestNativeAdProvider presenter;

    public AdRetryRunnable(TestNativeAdProvider instance) {
        this.presenter = instance;
    }

    @Override
    public final void run() {
        ((NativeAdProvider.NativeAdEventHandler) this.presenter.adListener).onAdLoaded();
    }
}
