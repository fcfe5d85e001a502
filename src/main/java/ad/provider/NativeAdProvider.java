/*
 * Base for native ad providers. loadAd refuses destroyed or already-loading providers and calls
 * the subclass's requestAd; SDK events then arrive through NativeAdEventHandler. Its onAdLoaded
 * fetches the ad data and, if the remote AdResourcePreloadEnabled flag allows, starts preloading
 * the icon and the cover image. The preload listeners call onResourcePreloaded, which reports
 * success once no enabled resource is still outstanding. notifyLoadSuccess and notifyLoadFailed
 * forward to the callback and end the load, isExpired compares the fetch time with a configured or
 * default timeout, and destroy resets the state so later SDK events are dropped.
 */
package ad.provider;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvelix.common.ui.view.AspectRatioImageView;

import app.support.ThLog;
import g.r.a.r.adconfig.AdConfigManager;
import g.r.a.r.adconfig.AdImageType;
import app.adprovider.AdViews;
import app.adprovider.ProviderString;
import app.adprovider.ViewIds;
import app.ads.preload.AdPreloader;
import app.ads.callback.AdShowListener;
import app.ads.callback.AdTag;
import app.common.core.ads.provider.data.NativeAdData;
import app.ads.data.AdOption;
import ad.core.AdConfigHelper;
import common.config.ConfigSection;

import java.util.HashSet;
import java.util.Set;

/**
 * Native ad provider
 */
public abstract class NativeAdProvider extends BaseAdProvider<AdShowListener, AdOption> {

    public static final ThLog LOG = new ThLog(ThLog.decrypt(""));

    /**
     * Set in onAdLoaded from fetchNativeAdData and handed to callback.onAdPresented by
     * notifyLoadSuccess; it can be null on the custom-layout path.
     */
    public NativeAdData nativeAdData;

    /**
     * The timestamp when ad was fetched. This is used to check if ad is expired
     */
    public long lastAdFetchedTime;

    /**
     * The timestamp when ad request was sent. This is used to calculate request time
     */
    public long requestStartTime;

    @LayoutRes
    public int layoutResId;
    public ViewIds viewIds;
    /**
     * When null, onAdLoaded starts no preloading and reports success straight away if the provider
     * is still loading.
     */
    public AdTag adLoadRules;

    /**
     * Set in onAdLoaded when a preload is started and cleared by the matching listener after it
     * reports back; onResourcePreloaded reads them to decide what is still pending.
     */
    public boolean isIconPreloading = false;
    public boolean isCoverPreloading = false;
    /**
     * isLoading blocks a second loadAd until notifyLoadSuccess, notifyLoadFailed or destroy clears
     * it; isLoaded must be true for isExpired to consider the ad usable.
     */
    public boolean isLoading = false;
    public boolean isLoaded = false;
    public boolean videoMuted = true;

    /**
     * Chooses between a 16:9 centre-cropped cover and a fit-centre cover in createCoverImage.
     */
    public boolean isCenterCropCover = true;

    /**
     * Declared as AdOption but holds a NativeAdEventHandler, so SDK events sent to it update this
     * provider's state.
     */
    public AdOption adListener = new NativeAdEventHandler();

    /**
     * Image types reported as preloaded; onResourcePreloaded adds to it and checks it for
     * AdCoverImage and AdIcon.
     */
    public Set<AdImageType> loadedResourceTypes = new HashSet<>();

    // Set to null in destroy(); load results are only delivered while it is set
    public PendingAdCallback pendingCallback = new PendingAdCallback() {
    };

    public NativeAdProvider(@NonNull Context context, @NonNull ProviderString providerString) {
        super(context, providerString);
    }

    @Override
    public String getName() {
        return "Native";
    }

    public abstract void requestAd();

    // 获取 cover image 的 url
    // @return null if no cover image for this Ad
    public abstract String getCoverImageUrl();

    /**
     * @return Ad width/height ratio
     */
    public float getAspectRatio() {
        return 0F;
    }

    public abstract NativeAdData fetchNativeAdData();

    public abstract boolean hasCoverImage();

    public abstract View createAdView(Context context, AdViews adViews);

    /**
     * Fallback expiry window in milliseconds, used by isExpired when the configured preload
     * timeout is 0 or less.
     */
    public abstract long getTimeoutPeriod();

    /**
     * @return true to report the ad as loaded without checking its data or preloading its resources
     */
    public boolean supportsCustomLayout() {
        return false;
    }

    /**
     * @param imageContainer the container in which the cover image view is placed
     * @return the cover image view, or null if there is no container or no cover image url
     */
    @Nullable
    public ImageView createCoverImage(@Nullable ViewGroup imageContainer) {
        if (imageContainer == null) {
            return null;
        }

        String coverImageUrl = getCoverImageUrl();
        if (TextUtils.isEmpty(coverImageUrl)) {
            LOG.error("Cover image url is empty", null);
            return null;
        }

        // In centre-crop mode the view gets a 16:9 ratio; in fit-centre mode no ratio is set on
        // it.
        AspectRatioImageView imageView = new AspectRatioImageView(context);
        if (isCenterCropCover) {
            imageView.xRatio = 16;
            imageView.yRatio = 9;
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // Existing children are removed first, so repeated calls leave a single cover view in the
        // container.
        imageContainer.removeAllViews();
        imageContainer.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AdPreloader.getInstance().loadImage(imageView, coverImageUrl);

        return imageView;
    }

    /**
     * Called by both preload listeners before they clear their own flag. Example: icon and cover
     * both preloading, icon finishes first; the cover check finds AdCoverImage missing, so nothing
     * is reported. When the cover then finishes, isIconPreloading is already false, only the cover
     * check runs, it passes, and notifyLoadSuccess fires. A type whose preload rule is disabled
     * counts as done.
     */
    public static void onResourcePreloaded(NativeAdProvider adProvider, AdImageType imageType) {
        adProvider.loadedResourceTypes.add(imageType);

        boolean allResourcesPreloaded = true;
        if (adProvider.hasCoverImage() && adProvider.isCoverPreloading) {
            allResourcesPreloaded = !adProvider.adLoadRules.isPreloadEnabled(AdImageType.AdCoverImage) || adProvider.loadedResourceTypes.contains(AdImageType.AdCoverImage);
        }
        if (adProvider.isIconPreloading) {
            // The &= keeps a false result from the cover check even when the icon is ready.
            allResourcesPreloaded &= !adProvider.adLoadRules.isPreloadEnabled(AdImageType.AdIcon) || adProvider.loadedResourceTypes.contains(AdImageType.AdIcon);
        }

        if (allResourcesPreloaded) {
            LOG.debug("All is fetched");
            adProvider.notifyLoadSuccess();
        }
    }

    /**
     * The callback is optional, but isLoading is always cleared so loadAd can run again; the
     * preloading flags are left for the listeners to clear.
     */
    public final void notifyLoadFailed(String errorMessage) {
        if (callback != null) {
            callback.onAdFailedToLoad(errorMessage);
        }

        isLoading = false;
        isLoaded = false;
    }

    /**
     * Setting isLoaded here, together with lastAdFetchedTime from onAdLoaded, is what lets
     * isExpired treat the ad as usable.
     */
    public final void notifyLoadSuccess() {
        if (callback != null) {
            callback.onAdPresented(nativeAdData);
        }

        isLoading = false;
        isLoaded = true;
    }

    /**
     * @return true if Ad is timeout
     */
    @Override
    public boolean isExpired() {
        if (!isLoaded) {
            LOG.debug("Not loaded. Timeout is true");
            return true;
        }

        if (lastAdFetchedTime <= 0) { // Invalid
            LOG.debug("mLastAdFetchedTime is zero. Timeout is true");
            return true;
        }

        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so the age
        // stays consistent with the fetch time taken the same way.
        long now = SystemClock.elapsedRealtime();
        long actual = now - lastAdFetchedTime;

        // 无论使用网络返回还是 default,如果在过期时间内，就认为可用。否则，Timeout。

        AdConfigManager adConfigManager = AdConfigManager.getInstance();
        // A configured timeout above 0 takes precedence; otherwise the subclass's getTimeoutPeriod
        // applies.
        long timeoutPeriod = adConfigManager.getPreloadTimeout(adVendorConfig);
        if (timeoutPeriod <= 0) {
            timeoutPeriod = getTimeoutPeriod();
            LOG.debug("timeoutPeriod is 0, use the default value: " + timeoutPeriod);
        }

        // Example: fetched at 10,000 ms, now 70,000 ms, timeout 60,000 ms gives actual 60,000,
        // which is not greater, so the ad is still valid; at 70,001 ms it is expired. A negative
        // age also counts as expired.
        return actual < 0 || actual > timeoutPeriod;
    }

    @Override
    public void destroy(Context context) {
        // With pendingCallback null, the event handler no longer forwards clicks, failures or load
        // results after destruction.
        pendingCallback = null;
        lastAdFetchedTime = 0;
        requestStartTime = 0;

        isLoaded = false;
        isLoading = false;
        destroyed = true;
        callback = null;
        timedOut = false;
    }

    @Override
    public final void loadAd(Context activity) {
        if (destroyed) {
            LOG.warn("Provider " + adVendorConfig + " is destroyed, cancel load Ad", null);
            return;
        }

        if (isLoading) {
            LOG.warn("Is already in loading, cancel loadAds", null);
            return;
        }

        isLoading = true;
        // Clearing isLoaded makes isExpired report the previous ad as expired while the new one
        // loads.
        isLoaded = false;
        requestAd();
    }

    /**
     * Inner handler that reads and writes the outer provider's fields. The click, failure and load
     * methods return early once timedOut is set, so a late SDK event after the request timer has
     * fired is dropped.
     */
    public class NativeAdEventHandler implements AdOption {

        @Override
        public void onAdRequestStart() {
            // Recorded so onAdLoaded can work out and track how long the request took.
            requestStartTime = SystemClock.elapsedRealtime();
            startRequestTimer();
            trackRequest();
        }

        @Override
        public void onAdImpression() {
            trackImpression();
            if (callback != null) {
                callback.onAdImpression();
            }
        }


        @Override
        public void onAdClicked() {
            if (timedOut) {
                LOG.debug("Request already timeout");
                return;
            }

            trackClick();

            // A click is forwarded only while the provider is not destroyed (pendingCallback set)
            // and a callback exists.
            if (pendingCallback != null) {
                if (NativeAdProvider.this.callback != null) {
                    NativeAdProvider.this.callback.onAdClicked();
                }
            }
        }

        @Override
        public void onAdFailed(String errorMsg) {
            LOG.debug("onAdFailedToLoad, errorMsg: " + errorMsg + ", AdProvider: " + adVendorConfig);
            if (timedOut) {
                LOG.debug("Request already timeout");
                return;
            }

            cancelRequestTimer();
            trackEvent("ad_provider_error", errorMsg);
            if (pendingCallback != null) {
                NativeAdProvider.this.notifyLoadFailed(errorMsg);
            }
        }

        @Override
        public void onAdLoaded() {
            if (timedOut) {
                LOG.debug("Request already timeout");
                return;
            }

            cancelRequestTimer();
            trackLoaded();

            // isLoaded and the fetch time are set before the data is checked; if the data turns
            // out to be missing, notifyLoadFailed clears isLoaded again.
            isLoaded = true;
            lastAdFetchedTime = SystemClock.elapsedRealtime();

            // Example: request started at 5,000 ms and loaded at 5,800 ms, so 800 ms is tracked. A
            // start time of 0 (never recorded, or reset by destroy) or a non-positive difference
            // skips tracking.
            if (requestStartTime > 0) {
                long requestWaitTime = lastAdFetchedTime - requestStartTime;
                if (requestWaitTime > 0) {
                    // Track request wait time
                    trackRequestTime(requestWaitTime);
                }
            }

            if (pendingCallback != null) {
                NativeAdData nativeAdData = fetchNativeAdData();
                NativeAdProvider adProvider = NativeAdProvider.this;
                adProvider.nativeAdData = nativeAdData;

                // Custom-layout providers skip the null-data check and preloading and report
                // success immediately.
                if (adProvider.supportsCustomLayout()) {
                    adProvider.notifyLoadSuccess();
                } else {
                    if (nativeAdData == null) {
                        LOG.error("NativeAdData is null", null);
                        adProvider.notifyLoadFailed("No NativeAdsData");
                        return;
                    }

                    // An image is preloaded only if its URL exists (and, for the cover,
                    // hasCoverImage is true) and the global config has AdResourcePreloadEnabled
                    // set to true. A missing config or key counts as false.
                    if (adProvider.adLoadRules != null) {
                        LOG.debug("nativeAdsData.iconUrl:" + nativeAdData.iconUrl);
                        boolean isIconPreloadEnabled;
                        if (nativeAdData.iconUrl != null) {
                            AdConfigManager adConfigManager = AdConfigManager.getInstance();
                            adConfigManager.checkInitialized();
                            ConfigSection remoteConfig = AdConfigHelper.getGlobalConfig();
                            isIconPreloadEnabled = remoteConfig != null && remoteConfig.getBoolean("AdResourcePreloadEnabled", false);
                        } else {
                            isIconPreloadEnabled = false;
                        }
                        String coverImageUrl = adProvider.getCoverImageUrl();
                        boolean isCoverPreloadEnabled;
                        if (adProvider.hasCoverImage() && coverImageUrl != null) {
                            AdConfigManager adConfigManager = AdConfigManager.getInstance();
                            adConfigManager.checkInitialized();
                            ConfigSection remoteConfig = AdConfigHelper.getGlobalConfig();
                            isCoverPreloadEnabled = remoteConfig != null && remoteConfig.getBoolean("AdResourcePreloadEnabled", false);
                        } else {
                            isCoverPreloadEnabled = false;
                        }

                        // Both flags are set before either preload starts, so a preload that
                        // finishes synchronously still sees the other as pending in
                        // onResourcePreloaded.
                        adProvider.isIconPreloading = isIconPreloadEnabled;
                        adProvider.isCoverPreloading = isCoverPreloadEnabled;

                        if (isIconPreloadEnabled) {
                            AdPreloader.getInstance().preloadAd(nativeAdData.iconUrl, AdImageType.AdIcon, new AdIconPreloadListener(adProvider));
                        }

                        LOG.debug("nativeAdsData.coverImageUrl:" + coverImageUrl);
                        if (isCoverPreloadEnabled) {
                            AdPreloader.getInstance().preloadAd(coverImageUrl, AdImageType.AdCoverImage, new AdCoverPreloadListener(adProvider));
                        }
                    }

                    // With nothing being preloaded, success is reported here; otherwise
                    // onResourcePreloaded reports it. The isLoading check stops a second report
                    // when the load has already ended, for example when a preload finished or
                    // failed synchronously.
                    if (!adProvider.isCoverPreloading && !adProvider.isIconPreloading && adProvider.isLoading) {
                        adProvider.notifyLoadSuccess();
                    }
                }
            }
        }
    }

    /**
     * Empty marker type; only whether pendingCallback is null or not matters.
     */
    public interface PendingAdCallback {
    }
}
