/*
 * Keeps a process-wide set of interstitial presenters keyed by display name, in two maps.
 * isAdReady and isAdTimeout consult only presenters. PresenterAdListener destroys a presenter held
 * in presenters on load or show failure, and one held in closingPresenters on close.
 * destroyPresenter removes and destroys an entry only if the map still holds that same instance,
 * under the manager's monitor.
 */
package ad.core;

import android.annotation.SuppressLint;
import android.content.Context;

import app.support.ThLog;
import app.adprovider.AdProviderInfo;
import ads.presenter.AdLifecycle;
import ads.presenter.BaseAdPresenter;
import ads.presenter.InterstitialAdPresenter;
import ads.listener.AdListener2;
import ad.provider.AdProvider;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdManager {
    public static final ThLog LOG = new ThLog("InterstitialAdController");

    @SuppressLint("StaticFieldLeak")
    public static InterstitialAdManager instance;
    public final Map<String, InterstitialAdPresenter> presenters = new HashMap<>();
    public final Map<String, InterstitialAdPresenter> closingPresenters = new HashMap<>();

    /**
     * Holds the application context, so the singleton does not keep an activity alive.
     */
    public Context context;

    public InterstitialAdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later arguments are ignored.
     */
    public static InterstitialAdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * False when there is no presenter or no loaded provider; true only when the loaded provider
     * reports itself expired.
     */
    public boolean isAdTimeout(AdProviderInfo adProviderInfo) {
        InterstitialAdPresenter adPresenter = presenters.get(adProviderInfo.displayName);
        if (adPresenter == null) {
            return false;
        }
        BaseAdPresenter.LOG.debug("==> isTimeout");
        AdProvider adProvider = adPresenter.getLoadedProvider();
        return adProvider != null && adProvider.isExpired();
    }

    public boolean isAdReady(AdProviderInfo adProviderInfo) {
        InterstitialAdPresenter adPresenter = presenters.get(adProviderInfo.displayName);
        if (adPresenter == null) {
            return false;
        }
        return adPresenter.isLoaded();
    }

    /**
     * Inner class, so its callbacks reach this manager's two maps.
     */
    public class PresenterAdListener implements AdListener2 {
        public InterstitialAdPresenter presenter;

        public PresenterAdListener(InterstitialAdPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onAdLoaded(String nativeADView) {
            LOG.debug("onAdLoaded, adPresenter:" + this.presenter.presenterInfo);
        }

        @Override
        public void onAdFailedToShow(String errorMessage) {
            destroyPresenter(InterstitialAdManager.this, presenters, this.presenter);
            LOG.debug("onAdFailedToShow, errorMessage: " + errorMessage + ", adPresenter:" + this.presenter.presenterInfo);
        }

        @Override
        public void onAdShown() {
            LOG.debug("onAdShown, adPresenter:" + this.presenter.presenterInfo);
        }

        @Override
        public void onAdClosed() {
            // A close looks in closingPresenters, whereas the failure callbacks look in
            // presenters.
            destroyPresenter(InterstitialAdManager.this, closingPresenters, this.presenter);
            LOG.debug("onAdClosed, adPresenter:" + this.presenter.presenterInfo);
        }

        @Override
        public void onAdFailedToLoad(String errorMessage) {
            destroyPresenter(InterstitialAdManager.this, presenters, this.presenter);
            LOG.debug("onAdFailedToLoad, errorMessage: " + errorMessage + ", adPresenter:" + this.presenter.presenterInfo);
        }
    }

    public static void destroyPresenter(InterstitialAdManager manager, Map<String, InterstitialAdPresenter> destroyPresenters, InterstitialAdPresenter adPresenter) {
        synchronized (manager) {
            AdLifecycle presenter = destroyPresenters.get(adPresenter.presenterInfo.displayName);
            if (presenter != null) {
                // Example: presenter A for name "X" fails late after B has replaced it. The map
                // holds B, which is not A, so nothing is removed or destroyed.
                if (adPresenter == presenter) {
                    destroyPresenters.remove(adPresenter.presenterInfo.displayName);
                    presenter.destroy(manager.context);
                    LOG.debug("Destory Intersitital ads. , adPresenter:" + adPresenter.presenterInfo);
                } else {
                    LOG.debug("AdPresenter is already changed." + adPresenter.presenterInfo);
                }
            }
        }
    }
}
