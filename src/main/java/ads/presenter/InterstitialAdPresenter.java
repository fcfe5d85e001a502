package ads.presenter;

import android.content.Context;

import app.common.support.AppLog;
import ad.core.AdConfigHelper;
import ad.core.AdShowPolicyHelper;
import g.r.a.r.adconfig.AdPreferences;
import app.adprovider.AdProviderInfo;
import app.common.support.ads.presenter.listener.AdPresenterListener;
import ad.provider.AdProvider;
import app.common.support.ads.provider.InterstitialAdProvider;
import app.ads.callback.AdInterstitialListener;
import g.m.d.x.k0;

public class InterstitialAdPresenter extends BaseAdPresenter<AdPresenterListener> {
    public static final AppLog LOG = new AppLog(AppLog.toTag(""));

    public AdInterstitialListener interstitialCallback;

    public InterstitialAdPresenter(Context appContext, AdProviderInfo presenterInfo, AdProvider[] adProviders) {
        super(appContext, presenterInfo, adProviders);
    }


    @Override
    public void destroy(Context context) {
        interstitialCallback = null;

        super.destroy(context);
    }

    @Override
    public boolean setProviderCallback(final AdProvider adProvider) {

        if (!isSupportedProvider(adProvider)) {
            LOG.error("Unrecognized adProvider, adProvider: " + adProvider, null);
            return false;
        }

        this.interstitialCallback = new AdInterstitialListener() {
            @Override
            public void onAdLoaded() {
                LOG.debug(presenterInfo + " loaded");
                if (adCallback != null) {
                    adCallback.onLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(String error) {
                LOG.debug(presenterInfo + " failed to load");
                if (adCallback != null) {
                    adCallback.onLoadFailed(error);
                }
            }

            @Override
            public void onAdImpression() {
                LOG.debug("onAdImpression, presenter" + presenterInfo);
                if (adCallback != null) {
                    adCallback.onImpression();
                }
            }

            @Override
            public void onAdFailedToShow(String error) {
                LOG.debug(presenterInfo + " failed to show");
                if (adCallback != null) {
                    adCallback.onShowFailed(error);
                }
            }

            @Override
            public void onAdClicked() {
                LOG.debug(presenterInfo + " clicked");
                if (adCallback != null) {
                    adCallback.onClicked();
                }
            }

            @Override
            public void onAdClosed() {
                LOG.debug(presenterInfo + " closed");
                if (adCallback != null) {
                    adCallback.onClosed();
                }

                // Schedule the next preload shortly after the ad is closed
                if (AdConfigHelper.isPreloadAfterClose(presenterInfo)) {
                    PreloadNextTask preloadNextTask = new PreloadNextTask(this);
                    k0.e.postDelayed(preloadNextTask, 200);
                }

                if (!AdConfigHelper.isSkipRecordAdShowTime(presenterInfo)) {
                    AdPreferences.putLong(appContext, "interstitial_ad_last_show_time", System.currentTimeMillis());
                }
            }
        };

        InterstitialAdProvider interstitialAdProvider = (InterstitialAdProvider) adProvider;
        interstitialAdProvider.setCallback(interstitialCallback);

        return true;
    }

    @Override
    public boolean isSupportedProvider(AdProvider adProvider) {
        return adProvider instanceof InterstitialAdProvider;
    }

    @Override
    public void showProviderAd(Context context, AdProvider adProvider) {
        if (!AdShowPolicyHelper.shouldShowOnShow(this.presenterInfo)) {
            return;
        }

        if (!isSupportedProvider(adProvider)) {
            LOG.error("Unrecognized adProvider, adProvider: " + adProvider, null);
            return;
        }

        InterstitialAdProvider interstitialAdProvider = (InterstitialAdProvider) adProvider;
        interstitialAdProvider.present(context);

        if (!AdConfigHelper.isSkipRecordAdShowTime(presenterInfo)) {
            AdPreferences.putLong(context, "interstitial_ad_last_show_time", System.currentTimeMillis());
        }

        if (AdConfigHelper.isPreloadAfterShown(presenterInfo)) {
            PreloadNextAdTask preloadNextTask = new PreloadNextAdTask(this);
            k0.e.postDelayed(preloadNextTask, 200);
        }
    }

}
