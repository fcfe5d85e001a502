/*
 * Adapts an AppLovin MaxAdView to the app's banner provider contract. loadAd() picks the Max
 * format from the fixed adSize and attaches listeners. They forward SDK load, impression and click
 * events to the BannerEventListener, and display failures to the callback. loadAd() then inserts
 * the view into the presenter's container when one exists, applies the scene as placement and
 * starts the load. onPrepare() turns on the SDK's auto refresh, and showAd() records the scene in
 * MaxPlacementCache and resizes the attached view. State lives in adView, adaptiveHeight and the
 * listener fields, which loadAd() builds and destroy() clears.
 */
package ads.max.provider;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.welvelix.ad.applovin.R;

import app.support.ThLog;
import g.r.a.r.adconfig.SizePair;
import app.adprovider.ProviderString;
import ads.presenter.ContainerAdPresenter;
import ads.presenter.ProviderListenerImpl;
import ad.provider.BannerAdProvider;
import app.ads.callback.AdFullScreenListener;
import app.ads.data.AdCloseListener;
import ads.max.cache.MaxPlacementCache;
import app.ext.data.analytics.AdAnalytics;

public class MaxBannerAdProvider extends BannerAdProvider {
    public static final ThLog LOG = new ThLog("ApplovinMaxBannerAdProvider");

    public final String adUnitId;
    /**
     * Created only by loadAd() once the context and size checks pass, and set back to null by
     * destroy(). createView() hands out whatever is here, so it is null before the first load.
     */
    public MaxAdView adView;
    public MaxAdViewAdListener adViewListener;
    public MaxAdRevenueListener revenueListener;
    /**
     * loadAd() accepts only two sizes: 320x50 as a Max BANNER and 300x250 as an MREC. Any other
     * size, or null, fails with InvalidParameter.
     */
    public final SizePair adSize;
    /**
     * Pixel height from the SDK's adaptive banner size, set only for a 320x50 banner with
     * AdaptiveBanner enabled in the vendor config. While it is 0, showAd() sizes the view from
     * adSize.height instead.
     */
    public int adaptiveHeight;

    public MaxBannerAdProvider(Context context, ProviderString name, String adUnitId, SizePair adSize) {
        super(context, name);
        this.adUnitId = adUnitId;
        this.adSize = adSize;
    }

    @Override
    public void destroy(Context context) {
        // Tears down the current ad view and then marks the provider destroyed. After this, loadAd()
        // reports "LoadAdAfterDestroy" rather than loading.
        if (adView != null) {
            // An exception from the SDK teardown is only logged, so the fields below are still
            // cleared and destroyed is still set.
            try {
                adView.destroy();
            } catch (Exception e) {
                LOG.warn("destroy AdView throw exception", e);
            }
            adView = null;
        }

        adViewListener = null;
        revenueListener = null;

        // Setting this is what lets loadAd() reject a load after teardown.
        destroyed = true;
        // With callback cleared, a later loadAd() on the destroyed provider finds no callback to
        // notify unless one is set again, and only logs the warning.
        callback = null;
        timedOut = false;
    }

    @Override
    public void loadAd(Context context) {
        if (destroyed) {
            LOG.warn("Provider is destroyed, loadAd:" + adVendorConfig, null);
            AdFullScreenListener currentCallback = callback;
            if (currentCallback != null) {
                currentCallback.onAdFailedToLoad("LoadAdAfterDestroy");
            }
            return;
        }

        // MaxAdView needs an Activity. Unlike the size checks below, this failure goes to the
        // BannerEventListener's onError, not the callback.
        if (!(context instanceof Activity)) {
            LOG.error("CurrentContext must be activity", null);
            ((BannerEventListener)listener).onError("CurrentContext must be activity");
            return;
        }

        if (adSize == null) {
            //adsize must be not null
            LOG.warn("adSize should not be null, failed to load", null);
            AdFullScreenListener currentCallback = callback;
            if (currentCallback != null) {
                currentCallback.onAdFailedToLoad("InvalidParameter");
            }
            return;
        }

        // Sizes are matched exactly: 320x50 gives BANNER, 300x250 gives MREC, and something like
        // 320x100 falls to the last branch and fails.
        if (adSize.width == 320 && adSize.height == 50) {
            this.adView = new MaxAdView(adUnitId, MaxAdFormat.BANNER, (Activity) context);
            boolean enableAdaptiveBanner = this.adVendorConfig.configData.getBoolean("AdaptiveBanner", false);
            if (enableAdaptiveBanner) {
                MaxAdFormat adaptiveAdFormat = MaxAdFormat.BANNER;
                // getAdaptiveSize() gives a height in dp for this activity, and dpToPx turns it
                // into the pixels that showAd() later assigns to the layout params.
                this.adaptiveHeight = AppLovinSdkUtils.dpToPx(context, adaptiveAdFormat.getAdaptiveSize((Activity) context).getHeight());
                this.adView.setExtraParameter("adaptive_banner", "true");
            }
        } else if (adSize.width == 300 && adSize.height == 250) {
            this.adView = new MaxAdView(adUnitId, MaxAdFormat.MREC, (Activity) context);
        } else {
            LOG.warn("Unknown adSize, adSize: " + adSize, null);
            AdFullScreenListener currentCallback = callback;
            if (currentCallback != null) {
                currentCallback.onAdFailedToLoad("InvalidParameter");
            }
            return;
        }

        // Both -1 and 0 count as no colour chosen and fall back to the white resource, so a colour
        // int of 0 (fully transparent) cannot be applied this way.
        if (backgroundColor != -1 && backgroundColor != 0) {
            adView.setBackgroundColor(backgroundColor);
        } else {
            adView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        adViewListener = new MaxAdViewAdListener() {
            public void onAdLoaded(final MaxAd ad) {
                // Banner ad is ready to be shown.
                LOG.debug("==> onAdReceive");
                ((BannerEventListener) listener).onLoaded();
            }

            // A null error is reported as code -1, so the listener receives "Error code: -1". Code
            // 204 only adds an extra log line.
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                final int errorCode;
                if (error != null) {
                    errorCode = error.getCode();
                    LOG.error("==> onAdLoadFailed, errorCode: " + error.getCode() + ", msg: " + error.getMessage(), null);
                    if (errorCode == 204) {
                        LOG.error("AppLovinMax ErrorCode - NO Fill", null);
                    }
                } else {
                    errorCode = -1;
                    LOG.error("==> onAdLoadFailed, error null", null);
                }

                ((BannerEventListener) listener).onError("Error code: " + errorCode);
            }

            public void onAdDisplayed(final MaxAd ad) {
                // Banner ad is visible.
                LOG.debug("==> onAdDisplayed");
                ((BannerEventListener) listener).onImpression();
            }

            // Display failures skip the BannerEventListener. They are tracked as ad_provider_error
            // and passed to the callback's onAdFailedToShow, for example "Error code: -1" for a
            // null error.
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                final int errorCode;
                if (error != null) {
                    errorCode = error.getCode();
                } else {
                    errorCode = -1;
                }

                LOG.error("==> onAdDisplayFailed, errorCode:" + errorCode, null);
                String reason = "Error code: " + errorCode;
                BannerEventListener eventListener = (BannerEventListener) listener;
                trackEvent("ad_provider_error", reason);
                AdFullScreenListener adCallback = callback;
                if (adCallback != null) {
                    adCallback.onAdFailedToShow(reason);
                }
            }

            public void onAdHidden(final MaxAd ad) {
                LOG.debug("==> onAdHidden");
            }

            public void onAdClicked(final MaxAd ad) {
                // Banner ad is clicked.
                LOG.debug("==> onAdClicked");
                ((BannerEventListener) listener).onClick();
            }

            public void onAdExpanded(final MaxAd ad) {
                // Banner ad expanded.
                LOG.debug("==> onAdExpanded");
            }

            public void onAdCollapsed(final MaxAd ad) {
                // Banner ad collapsed.
                LOG.debug("==> onAdCollapsed");
            }
        };

        revenueListener = new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (ad == null) {
                    LOG.debug("MaxAd ILRD: impression data not available");
                } else {
                    LOG.debug("ILRD: impression data adUnitId= " + ad.getAdUnitId() + "data=\n" + ad.toString());
                }
            }
        };

        // Both listeners are attached before adView.loadAd() at the end of this method, so the
        // load's outcome reaches them.
        adView.setListener(adViewListener);
        adView.setRevenueListener(revenueListener);

        // Put the ad view into the presenter's container, if it has one
        if (refreshCallback != null) {
            // The cast assumes the refresh callback is a ProviderListenerImpl; any other type
            // throws ClassCastException. When the presenter has no container, the view stays
            // unattached and showAd() later returns early because the view has no layout params.
            ProviderListenerImpl providerListener = (ProviderListenerImpl) refreshCallback;
            ContainerAdPresenter presenter = providerListener.presenter;
            ViewGroup adContainer = presenter.adContainer;
            if (adContainer != null) {
                presenter.bannerRenderer.addToAdContainer(providerListener.context, adView, adContainer);
            }
        }
        ((BannerEventListener)listener).onRequest();

        // The scene is set as the Max placement before loading; an empty scene leaves the
        // placement unset.
        String scene = getScene();
        if (!TextUtils.isEmpty(scene)) {
            adView.setPlacement(scene);
        }

        adView.loadAd();
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public View createView(Context context) {
        return adView;
    }

    @Override
    public void onPrepare(Context context) {
        // Auto refresh starts only if loadAd() has already created the view; otherwise this does
        // nothing.
        if (adView != null) {
            adView.startAutoRefresh();
        }

    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isAutoRefresh() {
        return true;
    }

    @Override
    public void showAd() {
        super.showAd();

        // Layout params exist only once the view has been added to a container, so an unattached
        // view is left alone after super.showAd().
        if (adView == null || adView.getLayoutParams() == null) {
            return;
        }


        if (adSize == null) {
            return;
        }

        String scene = getScene();
        if (!TextUtils.isEmpty(scene)) {
            MaxPlacementCache.putPlacement(adUnitId, scene);
        }



        // 这部分是调整开发者设置的高度为 Max 所需要的高度，来保持两个一致
        if (adaptiveHeight > 0) {
            adView.getLayoutParams().height = adaptiveHeight;
            adView.requestLayout();
        } else {
            // Without an adaptive height, the view is sized from adSize.height through
            // AdAnalytics.dpToPx: 50 for a standard banner, 250 for an MREC.
            int expectHeight = AdAnalytics.dpToPx(adView.getContext(), adSize.height);
            adView.getLayoutParams().height = expectHeight;
            adView.requestLayout();
        }
    }
}
