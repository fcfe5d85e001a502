package app.startup.lifecycle;

import org.greenrobot.eventbus.EventBus;

import app.config.holder.ConfigHolder;
import ad.core.AdLifecycleListener;
import app.adprovider.AdProviderInfo;

/**
 * Reacts only to dismissals. Every other ad event is ignored.
 */
public class AdEventListener implements AdLifecycleListener {
    public AdEventListener(AppInitializer delegate) {
    }

    @Override
    public void onAdRequested(AdProviderInfo info) {
    }

    @Override
    public void onAdPrepared(AdProviderInfo info) {
    }

    @Override
    public void onAdReady(AdProviderInfo info) {
    }

    @Override
    public void onAdDisplayed(AdProviderInfo info) {
    }

    @Override
    public void onAdDismissed(AdProviderInfo info) {
        // Each dismissal posts a new event on the default EventBus.
        EventBus.getDefault().post(new ConfigHolder(info));
    }

    @Override
    public void onAdExpired(AdProviderInfo info) {
    }

    @Override
    public void onAdDestroyed(AdProviderInfo info) {
    }
}
