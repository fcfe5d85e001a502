/*
 * Presents feed ads. It accepts only FeedsAdProvider instances, gives each one the view container
 * to render into, and relays the provider's events to the presenter's listener. loadProvider sets
 * the container and starts the load but attaches no callback. setProviderCallback builds a
 * forwarding AdRewardListener and keeps it in feedsAdCallback. Showing goes through the inherited
 * showAd, which calls showProviderAd here, and destroy clears the container and listener before
 * the parent teardown runs.
 */
package ads.presenter;

import android.content.Context;
import android.view.ViewGroup;

import app.support.ThLog;
import ad.core.AdShowPolicyHelper;
import app.adprovider.AdProviderInfo;
import ads.listener.AdListener2;
import ad.provider.AdProvider;
import ad.provider.FeedsAdProvider;
import app.ads.callback.AdRewardListener;

public class FeedsAdPresenter extends BaseAdPresenter<AdListener2> {

    public static final ThLog LOG = new ThLog("FeedsAdPresenter");

    /**
     * Must be assigned before loadProvider; the value at load time is the one handed to the
     * provider, and a null here is passed on as is.
     */
    public ViewGroup adContainer;
    /**
     * Holds the forwarding listener made by setProviderCallback so the presenter keeps a reference
     * to it until destroy.
     */
    public AdRewardListener feedsAdCallback;

    public FeedsAdPresenter(Context appContext, AdProviderInfo presenterInfo, AdProvider[] providers) {
        super(appContext, presenterInfo, providers);

        LOG.debug("==> FeedsAdPresenter");
    }

    @Override
    public void destroy(Context context) {
        LOG.debug("destroy");

        feedsAdCallback = null;

        adContainer = null;
        super.destroy(context);
    }

    @Override
    public final void loadProvider(Context context, AdProvider adProvider) {
        LOG.debug("");

        // This override replaces the base load path entirely, so it skips the destroyed check and
        // does not call setProviderCallback itself.
        if (!(adProvider instanceof FeedsAdProvider)) {
            LOG.error("adsProvider is not valid: " + adProvider, null);
            if (adCallback != null) {
                adCallback.onAdRejected();
            }
            return;
        }

        // The feeds ad is rendered into the container set on this presenter
        FeedsAdProvider feedsAdProvider = (FeedsAdProvider) adProvider;
        feedsAdProvider.container = adContainer;
        feedsAdProvider.loadAd(context);
    }

    @Override
    public boolean setProviderCallback(AdProvider adProvider) {
        if (!(adProvider instanceof FeedsAdProvider)) {
            LOG.error("Unrecognized adProvider, cancel setAdProviderCallback. AdProvider: " + adProvider, null);
            return false;
        }

        LOG.debug("Recognized adProvider: FeedsAdPresenter");

        // The local name shadows the presenter field, which is why each forwarding call below
        // qualifies it with FeedsAdPresenter.this; an event is dropped when the presenter has no
        // listener at that moment.
        AdRewardListener adCallback = new AdRewardListener() {
            @Override
            public void onAdLoaded() {
                LOG.debug(presenterInfo + " loaded");
                if (FeedsAdPresenter.this.adCallback != null) {
                    FeedsAdPresenter.this.adCallback.onAdLoaded();
                }

            }

            @Override
            public void onAdFailedToLoad(String error) {
                LOG.debug(presenterInfo + " failed to load");
                if (FeedsAdPresenter.this.adCallback != null) {
                    FeedsAdPresenter.this.adCallback.onAdFailedToLoad(error);
                }
            }

            @Override
            public void onAdClicked() {
                LOG.debug(presenterInfo + " onAdClicked");
                if (FeedsAdPresenter.this.adCallback != null) {
                    FeedsAdPresenter.this.adCallback.onAdClicked();
                }

            }

            @Override
            public void onAdImpression() {
                LOG.debug(presenterInfo + " impression");
                if (FeedsAdPresenter.this.adCallback != null) {
                    FeedsAdPresenter.this.adCallback.onAdImpression();
                }
            }

            @Override
            public void onAdFailedToShow(String error) {
                LOG.debug(presenterInfo + " onAdFailedToShow");
                if (FeedsAdPresenter.this.adCallback != null) {
                    FeedsAdPresenter.this.adCallback.onAdFailedToShow(error);
                }
            }
        };

        this.feedsAdCallback = adCallback;

        FeedsAdProvider feedsAdProvider = (FeedsAdProvider) adProvider;
        feedsAdProvider.setCallback(adCallback);

        return true;
    }

    @Override
    public boolean isSupportedProvider(AdProvider provider) {
        // instanceof is false for null, so a missing provider counts as unsupported.
        return provider instanceof FeedsAdProvider;
    }

    @Override
    public void showProviderAd(Context context, AdProvider adProvider) {

        // The show policy is checked again here, so a direct call made outside showAd is gated as
        // well.
        if (!AdShowPolicyHelper.shouldShowOnShow(this.presenterInfo)) {
            return;
        }

        if (!(adProvider instanceof FeedsAdProvider)) {
            LOG.error("Unrecognized adProvider, cancel showAd. AdProvider: " + adProvider, null);
            return;
        }

        FeedsAdProvider feedsAdProvider = (FeedsAdProvider) adProvider;
        feedsAdProvider.showAd(context);

    }
}
