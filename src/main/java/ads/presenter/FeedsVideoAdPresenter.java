/*
 * Presents feed video ads. It accepts only FeedsVideoAdProvider instances, assigns them the
 * presenter's container and forwards their load, click, impression and show-failure events to the
 * presenter's listener. The load path sets the container and calls loadAd without attaching a
 * listener. setProviderCallback creates an AdNativeListener that forwards these events and stores
 * it in videoAdCallback. Display runs through the inherited showAd into showProviderAd, and
 * destroy drops the container and listener before calling the parent.
 */
package ads.presenter;

import android.content.Context;
import android.view.ViewGroup;

import app.support.ThLog;
import ad.core.AdShowPolicyHelper;
import app.adprovider.AdProviderInfo;
import ads.listener.AdListener2;
import ad.provider.AdProvider;
import ad.provider.FeedsVideoAdProvider;
import app.ads.callback.AdNativeListener;

public class FeedsVideoAdPresenter extends BaseAdPresenter<AdListener2> {

    public static final ThLog LOG = new ThLog("FeedsVideoAdPresenter");

    /**
     * Read at load time and copied into the provider, so it has to be set before loadProvider
     * runs; a null value reaches the provider unchanged.
     */
    public ViewGroup adContainer;
    /**
     * Keeps the listener built in setProviderCallback referenced by the presenter; cleared in
     * destroy.
     */
    public AdNativeListener videoAdCallback;

    public FeedsVideoAdPresenter(Context appContext, AdProviderInfo presenterInfo, AdProvider[] providers) {
        super(appContext, presenterInfo, providers);

        LOG.debug("==> FeedsVideoAdPresenter");
    }

    @Override
    public void destroy(Context context) {
        LOG.debug("destroy");

        videoAdCallback = null;

        adContainer = null;
        super.destroy(context);
    }

    @Override
    public final void loadProvider(Context context, AdProvider adProvider) {
        LOG.debug("");

        // Because this final override does not call the base version, a destroyed presenter still
        // loads here and no callback is attached on this path.
        if (!(adProvider instanceof FeedsVideoAdProvider)) {
            LOG.error("adsProvider is not valid: " + adProvider, null);
            if (adCallback != null) {
                adCallback.onAdRejected();
            }
            return;
        }

        // The video ad is rendered into the container set on this presenter
        FeedsVideoAdProvider feedsAdProvider = (FeedsVideoAdProvider) adProvider;
        feedsAdProvider.container = adContainer;
        feedsAdProvider.loadAd(context);
    }

    @Override
    public boolean setProviderCallback(AdProvider adProvider) {
        if (!(adProvider instanceof FeedsVideoAdProvider)) {
            LOG.error("Unrecognized adProvider, cancel setAdProviderCallback. AdProvider: " + adProvider, null);
            return false;
        }

        LOG.debug("Recognized adProvider: FeedsVideoAdPresenter");

        // The forwarding methods refer to FeedsVideoAdPresenter.this.adCallback because this local
        // variable has the same name as the field; each forward is skipped if that field is null
        // when the event arrives.
        AdNativeListener adCallback = new AdNativeListener() {
            @Override
            public void onAdLoaded() {
                LOG.debug(presenterInfo + " loaded");
                if (FeedsVideoAdPresenter.this.adCallback != null) {
                    FeedsVideoAdPresenter.this.adCallback.onAdLoaded();
                }

            }

            @Override
            public void onAdFailedToLoad(String error) {
                LOG.debug(presenterInfo + " failed to load");
                if (FeedsVideoAdPresenter.this.adCallback != null) {
                    FeedsVideoAdPresenter.this.adCallback.onAdFailedToLoad(error);
                }
            }

            @Override
            public void onAdClicked() {
                LOG.debug(presenterInfo + " onAdClicked");
                if (FeedsVideoAdPresenter.this.adCallback != null) {
                    FeedsVideoAdPresenter.this.adCallback.onAdClicked();
                }

            }

            @Override
            public void onAdImpression() {
                LOG.debug(presenterInfo + " impression");
                if (FeedsVideoAdPresenter.this.adCallback != null) {
                    FeedsVideoAdPresenter.this.adCallback.onAdImpression();
                }
            }

            @Override
            public void onAdFailedToShow(String error) {
                LOG.debug(presenterInfo + " onAdFailedToShow");
                if (FeedsVideoAdPresenter.this.adCallback != null) {
                    FeedsVideoAdPresenter.this.adCallback.onAdFailedToShow(error);
                }
            }
        };

        this.videoAdCallback = adCallback;

        FeedsVideoAdProvider feedsAdProvider = (FeedsVideoAdProvider) adProvider;
        feedsAdProvider.setCallback(adCallback);

        return true;
    }

    @Override
    public boolean isSupportedProvider(AdProvider provider) {
        // Null fails the instanceof test, so a missing loaded provider is rejected.
        return provider instanceof FeedsVideoAdProvider;
    }

    @Override
    public void showProviderAd(Context context, AdProvider adProvider) {

        // Repeats the policy check done in showAd, so calling this method directly is also subject
        // to it.
        if (!AdShowPolicyHelper.shouldShowOnShow(this.presenterInfo)) {
            return;
        }

        if (!(adProvider instanceof FeedsVideoAdProvider)) {
            LOG.error("Unrecognized adProvider, cancel showAd. AdProvider: " + adProvider, null);
            return;
        }

        FeedsVideoAdProvider feedsAdProvider = (FeedsVideoAdProvider) adProvider;
        feedsAdProvider.showAd(context);

    }
}
