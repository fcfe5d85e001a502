/*
 * Presents interstitial ads from InterstitialAdProvider instances and reuses the base load and
 * isLoaded flow. setProviderCallback installs a listener that forwards provider events to
 * adCallback and, on close, may schedule a preload and store the close time. showProviderAd shows
 * the ad, stores the show time and may schedule a preload. Both times go to the same preference
 * key, so a later close time overwrites the show time. Whether to preload or to record is decided
 * per presenter by AdConfigHelper.
 */
package ads.presenter;

import android.content.Context;

import app.support.ThLog;
import ad.core.AdConfigHelper;
import ad.core.AdShowPolicyHelper;
import g.r.a.r.adconfig.AdPreferences;
import app.adprovider.AdProviderInfo;
import ads.listener.AdListener2;
import ad.provider.AdProvider;
import ad.provider.InterstitialAdProvider;
import app.ads.callback.AdInterstitialListener;
import app.ext.data.analytics.AdAnalytics;

public class InterstitialAdPresenter extends BaseAdPresenter<AdListener2> {
    public static final ThLog LOG = new ThLog(ThLog.decrypt(""));

    /**
     * Kept so the presenter holds a reference to its provider listener; cleared in destroy before
     * the parent teardown.
     */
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

        // Unqualified adCallback here is the presenter's field, read when each event arrives, so a
        // listener that is set or cleared later is the one that receives the event.
        this.interstitialCallback = new AdInterstitialListener() {
            @Override
            public void onAdLoaded() {
                LOG.debug(presenterInfo + " loaded");
                if (adCallback != null) {
                    adCallback.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(String error) {
                LOG.debug(presenterInfo + " failed to load");
                if (adCallback != null) {
                    adCallback.onAdFailedToLoad(error);
                }
            }

            @Override
            public void onAdImpression() {
                LOG.debug("onAdImpression, presenter" + presenterInfo);
                if (adCallback != null) {
                    adCallback.onAdImpression();
                }
            }

            @Override
            public void onAdFailedToShow(String error) {
                LOG.debug(presenterInfo + " failed to show");
                if (adCallback != null) {
                    adCallback.onAdFailedToShow(error);
                }
            }

            @Override
            public void onAdClicked() {
                LOG.debug(presenterInfo + " clicked");
                if (adCallback != null) {
                    adCallback.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                LOG.debug(presenterInfo + " closed");
                if (adCallback != null) {
                    adCallback.onAdClosed();
                }

                // Schedule the next preload shortly after the ad is closed
                if (AdConfigHelper.shouldPreloadAfterClose(presenterInfo)) {
                    PreloadNextTask preloadNextTask = new PreloadNextTask((PresenterEvents) adCallback);
                    AdAnalytics.mainHandler.postDelayed(preloadNextTask, 200);
                }

                // Example: an ad shown at 1000 ms and closed at 31000 ms leaves 31000 under this
                // key, unless recording is skipped for this presenter.
                if (!AdConfigHelper.isSkipRecordAdShowTime(presenterInfo)) {
                    AdPreferences.putLong(appContext, "interstitial_ad_last_show_time", System.currentTimeMillis());
                }
            }
        };

        // The cast is covered by the isSupportedProvider check at the top of this method.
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
        interstitialAdProvider.showAd(context);

        // This write uses the caller's context, while the close handler uses appContext; both
        // write the same key.
        if (!AdConfigHelper.isSkipRecordAdShowTime(presenterInfo)) {
            AdPreferences.putLong(context, "interstitial_ad_last_show_time", System.currentTimeMillis());
        }

        // Unlike the close path, this task is given the presenter itself rather than its listener.
        if (AdConfigHelper.shouldPreloadAfterShown(presenterInfo)) {
            PreloadNextAdTask preloadNextTask = new PreloadNextAdTask(this);
            AdAnalytics.mainHandler.postDelayed(preloadNextTask, 200);
        }
    }

}
