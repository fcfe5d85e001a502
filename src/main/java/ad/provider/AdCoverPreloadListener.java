/*
 * Receives the outcome of preloading an ad's cover image and passes it back to the owning
 * NativeAdProvider. Success records the image type and may complete the load, failure reports the
 * load as failed, and both clear the cover-preloading flag.
 */
package ad.provider;

import g.r.a.r.adconfig.AdImageType;
import app.ads.preload.PreloadListener;

public class AdCoverPreloadListener implements PreloadListener.PreloadCallback {
    public final NativeAdProvider nativeAdProvider;

    public AdCoverPreloadListener(NativeAdProvider nativeAdProvider) {
        this.nativeAdProvider = nativeAdProvider;
    }

    @Override
    public void onPreloadSuccess(String url, AdImageType type) {
        NativeAdProvider.LOG.debug("AdCover preloaded");
        NativeAdProvider.onResourcePreloaded(nativeAdProvider, type);
        // Cleared only after onResourcePreloaded, so that check still treats the cover as pending
        // and requires AdCoverImage to be in loadedResourceTypes, which was just added.
        nativeAdProvider.isCoverPreloading = false;
    }

    @Override
    public void onPreloadFailure(String url, AdImageType type) {
        NativeAdProvider.LOG.debug("AdCover preload failed");
        nativeAdProvider.notifyLoadFailed("AdResourceFailedToPreload");
        nativeAdProvider.isCoverPreloading = false;
    }
}
