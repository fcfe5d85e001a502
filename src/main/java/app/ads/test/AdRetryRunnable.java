/*
 * When run, reports the test native provider's ad as loaded through its listener, cast to the
 * native-ad event handler.
 */
package app.ads.test;

import ad.provider.NativeAdProvider;

public final class AdRetryRunnable implements Runnable {
    public final TestNativeAdProvider provider;

    public AdRetryRunnable(TestNativeAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void run() {
        ((NativeAdProvider.NativeAdEventHandler) this.provider.adListener).onAdLoaded();
    }
}
