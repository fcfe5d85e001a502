/*
 * Presenter for app-wall placements. It accepts only AppWallAdProvider: it wires a fresh
 * AdBannerListener into the provider and forwards that listener's events to the PresenterEvents
 * held in adCallback. It shows the ad through the provider once the show policy allows it. Any
 * other provider type is refused, which makes the base class skip that provider or fail the load.
 */
package ads.presenter;

import ads.listener.AdListener2;
import app.support.ThLog;
import ad.core.AdShowPolicyHelper;
import app.adprovider.AdProviderInfo;
import ad.provider.AdProvider;
import ad.provider.AppWallAdProvider;
import app.ads.callback.AdBannerListener;

import android.content.Context;

public class AdPresenterImpl extends BaseAdPresenter<AdListener2> {
    public static final ThLog LOG = new ThLog(ThLog.decrypt(""));

    /**
     * Replaced on every setProviderCallback call and cleared in destroy. Its methods read
     * adCallback when an event arrives, so events after destroy find adCallback null and are
     * dropped.
     */
    public AdBannerListener bannerListener; //实现对广告的回调

    public AdPresenterImpl(Context context,
                           AdProviderInfo presenterInfo,
                           AdProvider[] providers) {
        super(context, presenterInfo, providers);
    }

    @Override
    public void destroy(Context context) {
        //仅仅需要置空回调
        bannerListener = null;

        // The listener is cleared first; the base class then destroys the providers and marks the
        // presenter destroyed.
        super.destroy(context);
    }

    // 为当前的提供商设置回调
    @Override
    public boolean setProviderCallback(AdProvider adProvider) {
        if (adProvider instanceof AppWallAdProvider) {
            // The casts rely on loadAd installing a PresenterEvents as adCallback before any load
            // starts. This listener forwards clicks, load and show failures, impressions and
            // loads.
            bannerListener = new AdBannerListener() {
                @Override
                public void onAdClicked() {
                    //判断回调的接口是否存在
                    LOG.debug(presenterInfo + " onAdClicked");
                    if (adCallback != null) {
                        ((AdPresenter.PresenterEvents) adCallback).onAdClicked();
                    }
                }

                @Override
                public void onAdFailedToLoad(String errorMessage) {
                    LOG.debug(presenterInfo + " failed to load");
                    if (adCallback != null) {
                        ((AdPresenter.PresenterEvents) adCallback).onAdFailedToLoad(errorMessage);
                    }
                }

                @Override
                public void onAdFailedToShow(String errorMessage) {
                    LOG.debug(presenterInfo + " onAdFailedToShow");
                    if (adCallback != null) {
                        ((AdPresenter.PresenterEvents) adCallback).onAdFailedToShow(errorMessage);
                    }
                }

                @Override
                public void onAdImpression() {
                    LOG.debug(presenterInfo + " impression");
                    if (adCallback != null) {
                        ((AdPresenter.PresenterEvents) adCallback).onAdImpression();
                    }
                }

                @Override
                public void onAdLoaded() {
                    LOG.debug(presenterInfo + " loaded");
                    if (adCallback != null) {
                        ((AdPresenter.PresenterEvents) adCallback).onAdLoaded();
                    }
                }
            };
            ((AppWallAdProvider) adProvider).setCallback(bannerListener);
            return true;
        } else {
            // Returning false makes loadAdOfIndex destroy the current provider and move on, or
            // fail the load in one-provider mode.
            LOG.error("Unrecognized adProvider. AdProvider: " + adProvider, null);
            return false;
        }
    }

    @Override
    public boolean isSupportedProvider(AdProvider adProvider) {
        return adProvider instanceof AppWallAdProvider;
    }

    //展示的时候，由具体的提供商进行处理
    @Override
    public void showProviderAd(Context context,AdProvider adProvider) {
        //判断当前的广告是否应该展示
        if(!AdShowPolicyHelper.shouldShowOnShow(presenterInfo)){
            // When the policy refuses the show, nothing is shown and no callback fires.
            return;
        }
        if (adProvider instanceof AppWallAdProvider) {
            ((AppWallAdProvider) adProvider).showAd(context);
        }else{
            LOG.error("Unrecognized adProvider. AdProvider: " + adProvider, null);
        }
    }
}
