/*
 * Drives one ad slot that a native or a banner provider can fill, rendering the result into a
 * ViewGroup. loadProvider refuses other provider kinds, copies the layout, mute, width, colour and
 * refresh settings from this presenter onto the provider, then calls loadAd. setProviderCallback
 * attaches a listener that forwards provider events to adCallback, or to callback for closes.
 * showAd takes the loaded provider, builds its view with the matching renderer, adds it to the
 * container and records show times. changePresenter swaps both renderers and copies the settings
 * again, and destroy drops the listeners and may schedule a delayed preload.
 */
package ads.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;

import app.support.ThLog;
import ad.core.AdConfigHelper;
import ad.core.AdPresenterManager;
import ad.core.AdShowPolicyHelper;
import g.r.a.r.adconfig.AdConfigManager;
import app.adprovider.AdProviderInfo;
import app.adprovider.AdState;
import ad.placement.NativeAdViewBase;
import ad.placement.SimpleAdPlacement;
import ads.listener.ClosableAdListener;
import ad.provider.AdProvider;
import ad.provider.BannerAdProvider;
import ad.provider.NativeAdProvider;
import app.ads.callback.AdFullScreenListener;
import app.ads.callback.AdShowListener;
import app.common.core.ads.provider.data.NativeAdData;
import app.ext.data.analytics.AdAnalytics;

import java.util.Objects;

/**
 * Presenter for native ads and banner ads.
 */
public class ContainerAdPresenter extends AdPresenter<ClosableAdListener> {
    public static final ThLog logger = new ThLog(ThLog.decrypt(""));

    /**
     * Container whose width, minus start and end padding, sizes banners when fixedWidth is not
     * positive; only loadProvider reads it, while showAd uses its own container parameter.
     */
    public ViewGroup adContainer;
    public AdShowListener nativeListener;
    public AdFullScreenListener bannerListener;
    /**
     * Copied onto every banner provider in loadProvider before it loads.
     */
    public int backgroundColor = -1;
    /**
     * Gives native providers their custom layout and view ids, and fills in native views at show
     * time; changePresenter replaces it.
     */
    public NativeAdViewBase nativeRenderer;
    public SimpleAdPlacement bannerRenderer;
    /**
     * Banner width that takes precedence over the container measurement when greater than zero.
     */
    public int fixedWidth;

    public ContainerAdPresenter(Context context, AdProviderInfo presenterInfo,
                                AdProvider[] adProviders,
                                NativeAdViewBase nativeRenderer,
                                SimpleAdPlacement bannerRenderer) {
        super(context, presenterInfo, adProviders);

        this.nativeRenderer = nativeRenderer;
        this.bannerRenderer = bannerRenderer;
    }

    @Override
    public void changePresenter(Context context, AdProviderInfo presenterInfo) {
        super.changePresenter(context, presenterInfo);

        // The manager builds a new native/banner renderer pair for the new presenter info, and
        // both fields are overwritten with it.
        Pair<NativeAdViewBase, SimpleAdPlacement> pair =
                AdPresenterManager.getInstance().createNativeAdPlacementPair(context, presenterInfo);
        nativeRenderer = pair.first;
        bannerRenderer = pair.second;

        // Only the current provider is updated, and only when it is native; a custom-layout
        // provider gets the new renderer's layout and view ids, so its next view is built from the
        // new layout.
        AdProvider adProvider = getCurrentProvider();
        if (adProvider instanceof NativeAdProvider) {
            NativeAdProvider nativeAdProvider = (NativeAdProvider) adProvider;
            if (nativeAdProvider.supportsCustomLayout()) {
                nativeAdProvider.layoutResId = nativeRenderer.getLayoutResId();
                nativeAdProvider.viewIds = nativeRenderer.getViewIdsForAdProvider();
            }
            // Mute is worked out from the updated presenterInfo together with the provider's own
            // config.
            nativeAdProvider.videoMuted = AdConfigManager.getInstance().isVideoMuted(
                    this.presenterInfo, adProvider.getAdConfig());
        }
    }

    @Override
    public void destroy(Context context) {
        logger.debug("==> destroy");
        // The native renderer is released before the listener fields are cleared and before the
        // base class cleanup.
        if (nativeRenderer != null) {
            nativeRenderer.destroy();
        }

        if (bannerRenderer != null) {
            Objects.requireNonNull(bannerRenderer);
        }

        // Clears this presenter's references to the listeners built in setProviderCallback.
        bannerListener = null;
        nativeListener = null;

        // When the config asks for a preload after close, a RetryPreloadTask for this presenter is
        // posted to the main handler 200 ms later, ahead of super.destroy.
        if (AdConfigHelper.shouldPreloadAfterClose(presenterInfo)) {
            AdAnalytics.mainHandler.postDelayed(new RetryPreloadTask(this), 200);
        }

        super.destroy(context);
    }

    @Override
    public final void loadProvider(Context context, AdProvider adProvider) {
        // A provider that is neither banner nor native is refused: the error is logged, adCallback
        // (if set) gets onAdRejected, and nothing is loaded.
        if (!(adProvider instanceof BannerAdProvider) && !(adProvider instanceof NativeAdProvider)) {
            logger.error("adsProvider is not valid: " + adProvider, null);
            if (adCallback != null) {
                adCallback.onAdRejected();
            }
            return;
        }

        if (adProvider instanceof NativeAdProvider) {
            NativeAdProvider nativeAdProvider = (NativeAdProvider) adProvider;
            // Mute is set before loading so the provider already has it when loadAd runs at the
            // end.
            nativeAdProvider.videoMuted = AdConfigManager.getInstance()
                    .isVideoMuted(this.presenterInfo, adProvider.getAdConfig());

            // Custom-layout native providers need the renderer's layout resource and view ids
            // before they load, so nativeRenderer must be non-null here.
            if (nativeAdProvider.supportsCustomLayout()) {
                nativeAdProvider.layoutResId = nativeRenderer.getLayoutResId();
                nativeAdProvider.viewIds = nativeRenderer.getViewIdsForAdProvider();
            }

            if (fixedWidth <= 0) {
                if (adContainer != null && adContainer.getWidth() > 0) {
                    int remainingWidth = adContainer.getWidth()
                            - adContainer.getPaddingStart()
                            - adContainer.getPaddingEnd();
                }
            }
        }

        if (adProvider instanceof BannerAdProvider) {
            BannerAdProvider bannerAdProvider = (BannerAdProvider) adProvider;
            // Auto-refreshing banners get a ProviderListenerImpl bound to this presenter and the
            // load context as their refresh callback.
            if (bannerAdProvider.isAutoRefresh()) {
                bannerAdProvider.refreshCallback = new ProviderListenerImpl(
                        this, context);
            }

            ((BannerAdProvider) adProvider).backgroundColor = backgroundColor;
            logger.debug("AdContainer Width: " + (adContainer != null ? adContainer.getWidth() : "null"));
            // fixedWidth wins when positive; otherwise the measured width minus padding is used,
            // e.g. 1080 wide with 24 on each side gives 1032. If the container is missing, not yet
            // measured (width 0), or the padding leaves nothing, containerWidth is not touched.
            if (fixedWidth > 0) {
                bannerAdProvider.containerWidth = fixedWidth;
            } else if (adContainer != null && adContainer.getWidth() > 0) {
                int remainingWidth = adContainer.getWidth()
                        - adContainer.getPaddingStart()
                        - adContainer.getPaddingEnd();
                if (remainingWidth > 0) {
                    bannerAdProvider.containerWidth = remainingWidth;
                }
            }
        }

        // Loading starts only after every setting above has been copied onto the provider.
        adProvider.loadAd(context);
    }

    @Override
    public boolean setProviderCallback(final AdProvider adProvider) {
        // Builds a listener for the provider's kind, keeps it in nativeListener or bannerListener
        // and registers it; any other kind is logged and gets false.
        if (adProvider instanceof NativeAdProvider) {
            // Load, click, failure and impression events go to adCallback, while closes go to the
            // typed callback.
            nativeListener = new AdShowListener() {
                @Override
                public void onAdPresented(NativeAdData nativeAdData) {
                    logger.debug("onNativeAdLoaded");
                    if (adCallback != null) {
                        adCallback.onAdLoaded();
                    }
                }

                @Override
                public void onAdClicked() {
                    logger.debug("onNativeAdClicked");
                    if (adCallback != null) {
                        adCallback.onAdClicked();
                    }
                }

                @Override
                public void onAdClosed() {
                    logger.debug("onAdClosed");
                    if (callback != null) {
                        callback.onAdClosed();
                    }
                }

                @Override
                public void onAdFailedToLoad(String error) {
                    // The log includes the provider's config so the failing network can be told
                    // apart.
                    logger.error("onNativeAdFailedToLoad, presenter: " +
                                    presenterInfo + ", provider: " + adProvider.getAdConfig(),
                            null);
                    if (adCallback != null) {
                        adCallback.onAdFailedToLoad(error);
                    }
                }

                @Override
                public void onAdImpression() {
                    logger.debug("onAdImpression, presenter: " + presenterInfo);
                    if (adCallback != null) {
                        adCallback.onAdImpression();
                    }
                }
            };
            ((NativeAdProvider) adProvider).setCallback(nativeListener);
            return true;
        } else if (adProvider instanceof BannerAdProvider) {
            // The banner listener follows the native one and also forwards onAdFailedToShow to
            // adCallback.
            bannerListener = new AdFullScreenListener() {
                @Override
                public void onAdLoaded() {
                    logger.debug("onBannerAdLoaded");
                    if (adCallback != null) {
                        adCallback.onAdLoaded();
                    }
                }

                @Override
                public void onAdFailedToShow(String error) {
                    logger.debug(presenterInfo + " onAdFailedToShow");
                    if (adCallback != null) {
                        adCallback.onAdFailedToShow(error);
                    }
                }

                @Override
                public void onAdClicked() {
                    logger.debug("onBannerAdClicked");
                    if (adCallback != null) {
                        adCallback.onAdClicked();
                    }
                }

                @Override
                public void onAdClosed() {
                    logger.debug("onAdClosed");
                    if (callback != null) {
                        callback.onAdClosed();
                    }
                }

                @Override
                public void onAdFailedToLoad(String error) {
                    logger.error("onBannerAdFailedToLoad, presenter: " + presenterInfo, null);
                    if (adCallback != null) {
                        adCallback.onAdFailedToLoad(error);
                    }
                }

                @Override
                public void onAdImpression() {
                    logger.debug("onAdImpression, presenter" + presenterInfo);
                    if (adCallback != null) {
                        adCallback.onAdImpression();
                    }
                }
            };
            ((BannerAdProvider) adProvider).setCallback(bannerListener);
            return true;
        }
        logger.error("Unrecognized ad provider: " + adProvider, null);
        return false;
    }

    /**
     * Works on the loaded provider: a banner gets onPrepare with the given context, and when
     * nothing is loaded no call is made.
     */
    public void resumeAd(Context context) {
        AdProvider adProvider = getLoadedProvider();
        if (adProvider instanceof NativeAdProvider) {
            Objects.requireNonNull((NativeAdProvider) adProvider);
        }

        if (adProvider instanceof BannerAdProvider) {
            ((BannerAdProvider) adProvider).onPrepare(context);
        }
    }

    /**
     * Shows the loaded ad in the container, or in a new one when none is given (a mediation network
     * places it itself); the container holding the ad, or null when nothing was shown.
     */
    @MainThread
    public View showAdView(Context context, ViewGroup container) {
        // When the caller passes no container, a new FrameLayout is built and used.
        ViewGroup adContainer = container != null ? container : new FrameLayout(context);
        // A context that is not an Activity returns null without trying to show; otherwise the
        // container is returned only when showAd reports the state as active.
        return context instanceof Activity && showAd((Activity) context, adContainer).active ? adContainer : null;
    }

    @MainThread
    public AdState showAd(Activity activity, ViewGroup container) {
        logger.debug("==> showAd, Presenter: " + presenterInfo);
        // The same state object is returned on every path, and only a completed show marks it
        // active at the end.
        AdState adState = new AdState();

        // A destroyed presenter or a veto from the show policy stops before any provider is
        // touched.
        if (destroyed) {
            logger.warn("Presenter is destroyed, cancel show Ad", null);
            return adState;
        }

        if (!AdShowPolicyHelper.shouldShowOnShow(presenterInfo)) {
            logger.warn("Shouldn't show, cancel show Ad", null);
            return adState;
        }

        AdProvider adProvider = getLoadedProvider();
        if (adProvider == null) {
            logger.error("No ad provider is loaded, cancel show ad", null);
        } else {
            logger.debug("showAd for " + presenterInfo +
                    ", loadedAdProvider: " + adProvider.getAdConfig());
            View adView = null;

            AdProvider loadedAdProvider = getLoadedProvider();
            if (loadedAdProvider == null) {
                logger.error("No ad provider is loaded, return null as AdView", null);
                adView = null;
            } else if (loadedAdProvider instanceof NativeAdProvider) {
                NativeAdProvider nativeAdProvider = (NativeAdProvider) loadedAdProvider;

                // The renderer gets the vendor config before any view is built.
                nativeRenderer.setAdProviderEntity(nativeAdProvider.adVendorConfig);
                // Custom-layout providers build their own view from the layout and view ids copied
                // in loadProvider, so initView and loadData are skipped.
                if (nativeAdProvider.supportsCustomLayout()) {
                    adView = nativeAdProvider.createAdView(activity, null);
                } else {
                    // Otherwise the renderer inflates into the container, binds the ad data and
                    // hands its views to the provider to build the ad view; with no data, adView
                    // stays null.
                    NativeAdData nativeAdData = nativeAdProvider.nativeAdData;
                    if (nativeAdData != null) {
                        nativeRenderer.initView(activity, container);
                        nativeRenderer.loadData(activity, nativeAdData);

                        View view = nativeAdProvider.createAdView(activity,
                                nativeRenderer.getViewsForAdProvider());
                        adView = view;
                        nativeRenderer.processAfterViewRendered(view);
                    } else {
                        logger.error("Native ad data is null, return null as AdView", null);
                    }
                }
            } else if (loadedAdProvider instanceof BannerAdProvider) {
                BannerAdProvider bannerAdProvider = (BannerAdProvider) loadedAdProvider;
                // The provider builds the banner view, and the renderer may adjust it before it is
                // added.
                View view = bannerAdProvider.createView(activity);
                adView = view;
                bannerRenderer.processAfterViewRendered(view);
            } else {
                logger.error("Unsupported ad provider, return null as AdView. Ad Provider: " +
                        loadedAdProvider, null);
            }

            // A null view from any branch cancels the show, and the state is not marked active.
            if (adView == null) {
                logger.error("adView is null, cancel show ad", null);
            } else {
                // Native views are added through the renderer, then an AddViewTask is run at once
                // on this thread.
                if (adProvider instanceof NativeAdProvider) {
                    nativeRenderer.addToAdContainer(activity, adView, container);

                    NativeAdProvider nativeAdProvider = (NativeAdProvider) adProvider;
                    new AddViewTask(this, activity, adView, container).run();
                } else {
                    // For banners the order is: vendor config, add to the container, showAd on the
                    // provider, then the renderer's post-add step.
                    BannerAdProvider bannerAdProvider = (BannerAdProvider) adProvider;
                    bannerRenderer.setAdProviderEntity(bannerAdProvider.adVendorConfig);
                    bannerRenderer.addToAdContainer(activity, adView, container);

                    bannerAdProvider.isReady();
                    bannerAdProvider.showAd();
                    bannerRenderer.postAddToContainer(activity, adView);
                }

                // One timestamp is recorded both for the provider config and for the presenter, so
                // the two records share the same time.
                long currentTime = System.currentTimeMillis();
                AdConfigManager.getInstance().recordPresenterShowTime(presenterInfo, adProvider.getAdConfig(), currentTime);
                AdConfigManager.getInstance().recordShowTime(presenterInfo, currentTime);
                if (adCallback != null) {
                    adCallback.onAdShown();
                }

                // When the config asks for a preload after showing, a PreloadAdTask is posted to
                // the main handler 200 ms later.
                if (AdConfigHelper.shouldPreloadAfterShown(presenterInfo)) {
                    AdAnalytics.mainHandler.postDelayed(new PreloadAdTask(this), 200);
                }

                // The show count is keyed by the provider config's providerKey; active is set
                // last, after all recording is done.
                AdConfigManager.getInstance().recordShow(adProvider.getAdConfig().providerKey);
                adState.active = true;
            }
        }
        return adState;
    }
}
