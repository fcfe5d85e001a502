package app.ads.admob.provider;

import com.google.android.gms.ads.nativead.NativeAd;

import ad.provider.NativeAdProvider;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final AdmobNativeAdProvider provider;

    public NativeAdLoadedListener(AdmobNativeAdProvider admobNativeAdAdProvider) {
        this.provider = admobNativeAdAdProvider;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        AdmobNativeAdProvider admobNativeAdAdProvider = provider;
        // A destroyed provider destroys the new ad and neither stores it nor reports it as
        // loaded.
        if (admobNativeAdAdProvider.destroyed) {
            nativeAd.destroy();
            return;
        }
        AdmobNativeAdProvider.logger.debug("==> onUnifiedNativeAdLoaded");
        admobNativeAdAdProvider.nativeAd = nativeAd;
        // Registers the paid listener only when paid events are enabled; otherwise revenue is
        // reported from the impression callback.
        if (admobNativeAdAdProvider.paidEventEnabled) {
            nativeAd.setOnPaidEventListener(new NativePaidEventListener(admobNativeAdAdProvider));
        }
        ((NativeAdProvider.NativeAdEventHandler) admobNativeAdAdProvider.adListener).onAdLoaded();
    }
}
