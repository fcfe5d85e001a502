package ad.core;

import app.adprovider.AdProviderInfo;

import java.util.ArrayList;
import java.util.List;

public class AdLifecycleDispatcher implements AdLifecycleListener {
    public final List<AdLifecycleListener> listeners = new ArrayList<>();

    public static AdLifecycleDispatcher instance;

    public static AdLifecycleDispatcher getInstance() {
        if (instance == null) {
            synchronized (AdPresenterManager.class) {
                if (instance == null) {
                    instance = new AdLifecycleDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void onAdPrepared(AdProviderInfo presenterInfo) {
        for (AdLifecycleListener listener : this.listeners) {
            listener.onAdPrepared(presenterInfo);
        }
    }

    @Override
    public void onAdRequested(AdProviderInfo presenterInfo) {
        for (AdLifecycleListener listener : this.listeners) {
            listener.onAdRequested(presenterInfo);
        }
    }

    @Override
    public void onAdReady(AdProviderInfo presenterInfo) {
        for (AdLifecycleListener listener : this.listeners) {
            listener.onAdReady(presenterInfo);
        }
    }

    @Override
    public void onAdDisplayed(AdProviderInfo presenterInfo) {
        for (AdLifecycleListener listener : this.listeners) {
            listener.onAdDisplayed(presenterInfo);
        }
    }

    @Override
    public void onAdDismissed(AdProviderInfo presenterInfo) {
        for (AdLifecycleListener listener : this.listeners) {
            listener.onAdDismissed(presenterInfo);
        }
    }

    @Override
    public void onAdExpired(AdProviderInfo presenterInfo) {
        for (AdLifecycleListener listener : this.listeners) {
            listener.onAdExpired(presenterInfo);
        }
    }

    @Override
    public void onAdDestroyed(AdProviderInfo presenterInfo) {
        for (AdLifecycleListener listener : this.listeners) {
            listener.onAdDestroyed(presenterInfo);
        }
    }
}
