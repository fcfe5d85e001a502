/*
 * Receives the outcome of preloading an ad's icon and passes it back to the owning
 * NativeAdProvider. Success records the image type and may complete the load, failure reports the
 * load as failed, and both clear the icon-preloading flag.
 */
package ad.provider;

import g.r.a.r.adconfig.AdImageType;
import app.ads.preload.PreloadListener;

public class AdIconPreloadListener implements PreloadListener.PreloadCallback {

    public final NativeAdProvider nativeAdProvider;

    public AdIconPreloadListener(NativeAdProvider nativeAdProvider) {
        this.nativeAdProvider = nativeAdProvider;
    }

    @Override
    public void onPreloadSuccess(String url, AdImageType type) {
        NativeAdProvider.LOG.debug("AdIcon preloaded");
        NativeAdProvider.onResourcePreloaded(nativeAdProvider, type);
        // Cleared after onResourcePreloaded, so that check still requires AdIcon, which was just
        // added to loadedResourceTypes.
        nativeAdProvider.isIconPreloading = false;
    }

    @Override
    public void onPreloadFailure(String url, AdImageType type) {
        NativeAdProvider.LOG.debug("AdIcon preload failed");
        nativeAdProvider.notifyLoadFailed("AdResourceFailedToPreload");
        nativeAdProvider.isIconPreloading = false;
    }
}
