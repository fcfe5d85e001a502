/*
 * Handles a loaded AdMob native ad for AdmobNativeAdProvider. It stores the ad on the provider,
 * attaches a NativePaidEventListener when paid events are on, and signals the provider's event
 * handler.
 */
package app.ads.admob.provider;

import com.google.android.gms.ads.nativead.NativeAd;

import ad.provider.NativeAdProvider;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final AdmobNativeAdProvider provider;

    public NativeAdLoadedListener(AdmobNativeAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // A destroyed provider destroys the new ad and neither stores it nor reports it as
        // loaded.
        if (provider.destroyed) {
            nativeAd.destroy();
            return;
        }
        AdmobNativeAdProvider.logger.debug("==> onUnifiedNativeAdLoaded");
        // The ad is stored before onAdLoaded so the handler can read it.
        provider.nativeAd = nativeAd;
        if (provider.paidEventEnabled) {
            nativeAd.setOnPaidEventListener(new NativePaidEventListener(provider));
        }
        ((NativeAdProvider.NativeAdEventHandler) provider.adListener).onAdLoaded();
    }
}
