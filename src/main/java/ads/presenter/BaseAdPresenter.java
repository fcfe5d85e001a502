/*
 * Runs the shared load, ready-check and show flow for ad presenters, while each subclass decides
 * which provider types it accepts and how an accepted ad is displayed. loadProvider attaches the
 * subclass's provider callback and then starts the load. isLoaded asks the presenter's loaded
 * provider whether it has fetched. showAd runs its guards, hands display to showProviderAd,
 * notifies the listener and records the show with AdConfigManager. The destroyed flag,
 * presenterInfo and adCallback come from the parent presenter.
 */
package ads.presenter;

import android.content.Context;

import androidx.annotation.MainThread;

import app.support.ThLog;
import ad.core.AdShowPolicyHelper;
import g.r.a.r.adconfig.AdConfigManager;
import app.adprovider.AdProviderInfo;
import app.adprovider.AdState;
import ads.listener.AdListener2;
import ad.provider.AdProvider;
import ad.provider.TimedAdProvider;

public abstract class BaseAdPresenter<PresenterCallback extends AdListener2> extends AdPresenter<PresenterCallback> {

    public static final ThLog LOG = new ThLog(ThLog.decrypt(""));


    public BaseAdPresenter(Context appContext, AdProviderInfo presenterInfo, AdProvider[] adProviders) {
        super(appContext, presenterInfo, adProviders);
    }

    @Override
    public void loadProvider(Context context, AdProvider adProvider) {
        // A destroyed presenter drops the load request without notifying adCallback.
        if (this.destroyed) {
            LOG.warn("Presenter is destroyed, cancel loadAd", null);
            return;
        }

        // A null or unsupported provider is reported to the listener as rejected instead of being
        // loaded.
        if (adProvider == null || !isSupportedProvider(adProvider)) {
            LOG.error("adsProvider is not valid: " + adProvider, null);
            if (adCallback != null) {
                adCallback.onAdRejected();
            }
            return;
        }

        // The callback is attached before loadAd so that load events fired by the provider reach
        // this presenter; the boolean result of setProviderCallback is not checked.
        setProviderCallback(adProvider);

        adProvider.loadAd(context);
    }

    @Override
    public boolean isLoaded() {
        LOG.debug("==> checking isLoaded");
        AdProvider adProvider = getLoadedProvider();

        if (adProvider == null) {
            LOG.debug("No Loaded Provider，isLoaded return false");
            return false;
        }

        if (!isSupportedProvider(adProvider)) {
            LOG.error("Unrecognized adProvider，isLoaded return false. AdProvider: " + adProvider, null);
            return false;
        }

        // Any provider accepted by isSupportedProvider is treated here as a TimedAdProvider, and
        // its hasFetched flag is the answer.
        TimedAdProvider loadAndShowAdProvider = (TimedAdProvider) adProvider;
        boolean isLoaded = loadAndShowAdProvider.hasFetched();

        return isLoaded;
    }

    @MainThread
    public AdState showAd(Context context) {
        LOG.debug("==> showAd");

        // Each early exit below returns this fresh state; active is set true only at the end of a
        // completed show.
        AdState adState = new AdState();

        if (destroyed) {
            LOG.warn("Presenter is destroyed, cancel show Ad", null);
            return adState;
        }

        if (!AdShowPolicyHelper.shouldShowOnShow(this.presenterInfo)) {
            LOG.warn("Shouldn't show, cancel show Ad", null);
            return adState;
        }

        AdProvider adProvider = getLoadedProvider();

        // getLoadedProvider may return null; the instanceof checks in the subclasses shown return
        // false for null, so a missing provider also stops here.
        if (!isSupportedProvider(adProvider)) {
            LOG.error("adProvider is not LoadAndShowAdProvider, cancel show ad", null);
            return adState;
        }

        showProviderAd(context, adProvider);

        // onAdShown and the three show records follow showProviderAd without checking whether the
        // subclass actually displayed anything.
        if (adCallback != null) {
            adCallback.onAdShown();
        }

        AdConfigManager adConfigManager = AdConfigManager.getInstance();
        adConfigManager.recordShow(adProvider.getAdConfig().providerKey);
        adConfigManager.recordPresenterShowTime(presenterInfo, adProvider.getAdConfig(), System.currentTimeMillis());
        adConfigManager.recordShowTime(presenterInfo, System.currentTimeMillis());

        adState.active = true;
        return adState;
    }

    public abstract boolean isSupportedProvider(AdProvider adProvider);

    public abstract void showProviderAd(Context context, AdProvider adProvider);
}
