/*
 * Wraps RewardedVideoProvider instances: it registers one forwarding listener per provider and
 * shows, pauses or resumes through the loaded provider. setProviderCallback builds and attaches
 * the listener, and isSupportedProvider applies the same type check so the base class can filter
 * providers. The reward reaches callback as onAdRewarded, while load, close, click, failure and
 * impression events go to adCallback. showProviderAd checks the show policy before showing, and
 * destroy clears the listener reference before the base cleanup.
 */
package ads.presenter;

import android.content.Context;

import app.support.ThLog;
import ad.core.AdShowPolicyHelper;
import app.adprovider.AdProviderInfo;
import ads.listener.RewardedAdListener;
import ad.provider.AdProvider;
import ad.provider.RewardedVideoProvider;
import app.ads.callback.AdLoadListener;

/**
 * Presenter for rewarded ads.
 */
public class RewardedAdPresenter extends BaseAdPresenter<RewardedAdListener> {
    public static final ThLog logger = new ThLog(ThLog.decrypt(""));
    /**
     * Listener built in setProviderCallback for the most recent rewarded provider; destroy clears
     * it.
     */
    public AdLoadListener rewardedListener;

    public RewardedAdPresenter(Context context, AdProviderInfo presenterInfo,
                               AdProvider[] adProviders) {
        super(context, presenterInfo, adProviders);
    }

    @Override
    public void destroy(Context context) {
        rewardedListener = null;
        super.destroy(context);
    }

    @Override
    public boolean setProviderCallback(AdProvider adProvider) {
        if (adProvider instanceof RewardedVideoProvider) {
            rewardedListener = new AdLoadListener() {
                // onAdReady is handled as the reward: it reaches the typed callback as
                // onAdRewarded rather than going to adCallback.
                @Override
                public void onAdReady() {
                    logger.debug(presenterInfo + " onRewarded");
                    if (callback != null) {
                        callback.onAdRewarded();
                    }
                }

                @Override
                public void onAdLoaded() {
                    logger.debug(presenterInfo + " onAdLoaded");
                    if (adCallback != null) {
                        adCallback.onAdLoaded();
                    }
                }

                // Unlike the reward, a close goes to adCallback.
                @Override
                public void onAdClosed() {
                    logger.debug(presenterInfo + " onAdClosed");
                    if (adCallback != null) {
                        adCallback.onAdClosed();
                    }
                }

                @Override
                public void onAdClicked() {
                    logger.debug(presenterInfo + " onAdClicked");
                    if (adCallback != null) {
                        adCallback.onAdClicked();
                    }
                }

                @Override
                public void onAdFailedToLoad(String error) {
                    logger.debug(presenterInfo + " onAdFailedToLoad");
                    if (adCallback != null) {
                        adCallback.onAdFailedToLoad(error);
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
                public void onAdImpression() {
                    logger.debug("onAdImpression, presenter" + presenterInfo);
                    if (adCallback != null) {
                        adCallback.onAdImpression();
                    }
                }
            };
            ((RewardedVideoProvider) adProvider).setCallback(rewardedListener);
            return true;
        }
        logger.error("Unrecognized adProvider, cancel setAdProviderCallback. AdProvider: " + adProvider,
                null);
        return false;
    }

    @Override
    public boolean isSupportedProvider(AdProvider adProvider) {
        return adProvider instanceof RewardedVideoProvider;
    }

    @Override
    public void showProviderAd(Context context, AdProvider adProvider) {
        // A veto from the show policy returns quietly, with no log and no callback.
        if (!AdShowPolicyHelper.shouldShowOnShow(presenterInfo)) {
            return;
        }

        // Providers of any other kind are logged and not shown.
        if (!(adProvider instanceof RewardedVideoProvider)) {
            logger.error("Unrecognized adProvider, cancel showAd. AdProvider: " + adProvider,
                    null);
            return;
        }
        ((RewardedVideoProvider) adProvider).showAd(context);
    }

    /**
     * Calls loadRewardedAd on the loaded provider; when there is none, or it is of another kind,
     * an error is logged instead.
     */
    public void pauseAd(Context context) {
        AdProvider adProvider = getLoadedProvider();
        if (!(adProvider instanceof RewardedVideoProvider)) {
            logger.error("Unrecognized adProvider, cancel pause. AdProvider: " + adProvider,
                    null);
        } else {
            ((RewardedVideoProvider) adProvider).loadRewardedAd(context);
        }
    }

    /**
     * Calls showRewardedAd on the loaded provider, and logs an error instead when it is missing or
     * not rewarded.
     */
    public void resumeAd(Context context) {
        AdProvider adProvider = getLoadedProvider();
        if (!(adProvider instanceof RewardedVideoProvider)) {
            logger.error("Unrecognized adProvider, cancel resume. AdProvider: " + adProvider,
                    null);
        } else {
            ((RewardedVideoProvider) adProvider).showRewardedAd(context);
        }
    }
}
