/*
 * Loads splash providers into an optional container and passes only their load failures on to
 * adCallback. loadProvider refuses anything but a SplashAdProvider with onAdRejected; otherwise it
 * gives adContainer to the provider as bannerContainer before loadAd, so adContainer must be set
 * before loading. The listener from setProviderCallback ignores impressions and show failures.
 */
package ads.presenter;

import android.content.Context;
import android.view.ViewGroup;

import app.support.ThLog;
import app.adprovider.AdProviderInfo;
import ad.provider.AdProvider;
import lib.ads.common.ad.provider.SplashAdProvider;
import app.ads.callback.AdErrorListener;
import ads.listener.AdListener2;

import java.util.Objects;

/**
 * Presenter for splash ads.
 */
public class SplashAdPresenter extends AdPresenter<AdListener2> {
    public static final ThLog logger = new ThLog("SplashAdPresenter");

    public ViewGroup adContainer;
    public AdErrorListener splashListener;
    public long timeoutMillis;

    public SplashAdPresenter(Context context, AdProviderInfo presenterInfo, AdProvider[] adProviders) {
        super(context, presenterInfo, adProviders);
        // The constructor sets the timeout to 2000 ms.
        timeoutMillis = 2000;
    }

    @Override
    public void destroy(Context context) {
        logger.debug("==> destroy");
        splashListener = null;
        // With the container cleared, a later loadProvider would pass a null bannerContainer.
        adContainer = null;
        super.destroy(context);
    }

    @Override
    public final void loadProvider(Context context, AdProvider adProvider) {
        if (!(adProvider instanceof SplashAdProvider)) {
            logger.error("adsProvider is not valid: " + adProvider, null);
            if (adCallback != null) {
                adCallback.onAdRejected();
            }
            return;
        }
        SplashAdProvider splashAdProvider = (SplashAdProvider) adProvider;
        Objects.requireNonNull(splashAdProvider);
        // The container reference is copied at load time, so reassigning adContainer afterwards
        // does not reach this provider.
        splashAdProvider.bannerContainer = adContainer;
        adProvider.loadAd(context);
    }

    @Override
    public boolean setProviderCallback(final AdProvider adProvider) {
        if (adProvider instanceof SplashAdProvider) {
            // The impression and show-failure handlers are empty, so only load failures reach
            // adCallback.
            splashListener = new AdErrorListener() {
                @Override
                public void onAdImpression() {
                }

                @Override
                public void onAdFailedToShow(String error) {
                }

                @Override
                public void onAdFailedToLoad(String error) {
                    logger.error("onAdFailedToLoad, presenter: " +
                                    presenterInfo + ", provider: " + adProvider.getAdConfig(),
                            null);
                    if (adCallback != null) {
                        adCallback.onAdFailedToLoad(error);
                    }
                }
            };
            ((SplashAdProvider) adProvider).setCallback(splashListener);
            return true;
        }
        logger.error("Unrecognized ad provider: " + adProvider, null);
        return false;
    }
}
