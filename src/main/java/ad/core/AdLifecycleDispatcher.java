/*
 * Fans each ad lifecycle event out to every listener in its list, in the order they were added. It
 * is itself a listener, so it can be passed wherever one listener is expected. One shared instance
 * is created lazily by getInstance.
 */
package ad.core;

import app.adprovider.AdProviderInfo;

import java.util.ArrayList;
import java.util.List;

public class AdLifecycleDispatcher implements AdLifecycleListener {
    /**
     * Callers register by adding to this list directly. Changing it from inside a callback makes
     * the for-each loops throw ConcurrentModificationException.
     */
    public final List<AdLifecycleListener> listeners = new ArrayList<>();

    public static AdLifecycleDispatcher instance;

    /**
     * The outer null test skips the lock once the instance exists. The inner test stops two
     * threads that both saw null from each creating one.
     */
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
    public void onAdClicked(AdProviderInfo presenterInfo) {
        // Exceptions are not caught, so a listener that throws stops delivery to the listeners
        // after it.
        for (AdLifecycleListener listener : this.listeners) {
            listener.onAdClicked(presenterInfo);
        }
    }

    @Override
    public void onAdRequest(AdProviderInfo presenterInfo) {
        for (AdLifecycleListener listener : this.listeners) {
            listener.onAdRequest(presenterInfo);
        }
    }

    @Override
    public void onAdLoaded(AdProviderInfo presenterInfo) {
        for (AdLifecycleListener listener : this.listeners) {
            listener.onAdLoaded(presenterInfo);
        }
    }

    @Override
    public void onAdShown(AdProviderInfo presenterInfo) {
        for (AdLifecycleListener listener : this.listeners) {
            listener.onAdShown(presenterInfo);
        }
    }

    @Override
    public void onAdClosed(AdProviderInfo presenterInfo) {
        for (AdLifecycleListener listener : this.listeners) {
            listener.onAdClosed(presenterInfo);
        }
    }

    @Override
    public void onAdLoadError(AdProviderInfo presenterInfo) {
        for (AdLifecycleListener listener : this.listeners) {
            listener.onAdLoadError(presenterInfo);
        }
    }

    @Override
    public void onAdShowError(AdProviderInfo presenterInfo) {
        for (AdLifecycleListener listener : this.listeners) {
            listener.onAdShowError(presenterInfo);
        }
    }
}
