package app.preload;

import android.content.Context;

import ad.core.AdMessageListener;
import ads.listener.AdListenerHelper;
import ads.listener.ClosableAdListener;
import ads.listener.FullScreenAdHelper;
import ads.presenter.BaseAdPresenter;
import ads.presenter.ContainerAdPresenter;
import app.adprovider.AdProviderInfo;
import app.support.ThLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Process-wide holder of preloaded ad presenters keyed by display name, plus the listeners told
 * when a preload finishes.
 */
public class AdPresenter {
    public static final ThLog logger = new ThLog("NativeBannerAdPreloadController");

    public static AdPresenter instance;
    /**
     * Attached to one preload request. Reports the request's outcome to every registered
     * AdMessageListener under that request's display name.
     */
    public class PreloadAdListener implements ClosableAdListener {
        public final Context context;
        public final AdProviderInfo adRequest;

        public PreloadAdListener(Context context, AdProviderInfo adRequest) {
            this.context = context;
            this.adRequest = adRequest;
        }

        public void onAdClicked() {
            FullScreenAdHelper.attachCloseListener(this);
        }

        public void onAdClosed() {
            FullScreenAdHelper.detachCloseListener(this);
        }

        public void onAdFailedToShow(String message) {
            AdListenerHelper.notifyFailedToShow(this, message);
        }

        public void onAdImpression() {
            AdListenerHelper.notifyImpression(this);
        }

        public void onAdShown() {
            AdListenerHelper.notifyShown(this);
        }

        /**
         * The cached presenter for this name is destroyed and removed before listeners are told,
         * so isLoaded already returns false when they react. The application context is used for
         * destroy so no activity is held.
         */
        public void onAdFailedToLoad(String message) {
            logger.error("Failed to preload ad", null);
            synchronized (preloadedAds) {
                ContainerAdPresenter containerAdPresenter = preloadedAds.get(adRequest.displayName);
                if (containerAdPresenter != null) {
                    containerAdPresenter.destroy(this.context.getApplicationContext());
                    preloadedAds.remove(adRequest.displayName);
                }
            }

            // No lock is held here, so listeners must not be added or removed while callbacks run.
            for (AdMessageListener preloadListener : listeners) {
                preloadListener.onPreloadFailed(adRequest.displayName);
            }
        }

        public void onAdLoaded(String message) {
            logger.debug("onAdLoaded");
            for (AdMessageListener preloadListener : listeners) {
                preloadListener.onPreloaded(adRequest.displayName);
            }
        }
    }

    public final List<AdMessageListener> listeners = new ArrayList<>();
    /**
     * Hashtable locks each call on its own; get-then-remove sequences also synchronize on the map
     * so they act as one step.
     */
    public final Map<String, ContainerAdPresenter> preloadedAds = new Hashtable<>();

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two racing
     * threads from each creating one.
     */
    public static AdPresenter getInstance() {
        if (instance == null) {
            synchronized (AdPresenter.class) {
                if (instance == null) {
                    instance = new AdPresenter();
                }
            }
        }

        return instance;
    }

    /**
     * True only when a presenter is cached under this display name and reports loaded. A missing
     * entry counts as not loaded.
     */
    public boolean isLoaded(AdProviderInfo adRequest) {
        synchronized (this.preloadedAds) {
            ContainerAdPresenter presenter = this.preloadedAds.get(adRequest.displayName);
            return presenter != null && presenter.loaded;
        }
    }

    public boolean isPreloading(AdProviderInfo adRequest) {
        synchronized (this.preloadedAds) {
            ContainerAdPresenter presenter = this.preloadedAds.get(adRequest.displayName);
            return presenter != null && presenter.loading;
        }
    }


}
