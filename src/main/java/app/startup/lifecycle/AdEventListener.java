/*
 * Ad lifecycle listener that acts only when an ad closes, and ignores every other event.
 */
package app.startup.lifecycle;

import org.greenrobot.eventbus.EventBus;

import app.config.holder.ConfigHolder;
import ad.core.AdLifecycleListener;
import app.adprovider.AdProviderInfo;

public class AdEventListener implements AdLifecycleListener {
    public AdEventListener(AppInitializer delegate) {
    }

    @Override
    public void onAdRequest(AdProviderInfo info) {
    }

    @Override
    public void onAdLoaded(AdProviderInfo info) {
    }

    @Override
    public void onAdClicked(AdProviderInfo info) {
    }

    @Override
    public void onAdShown(AdProviderInfo info) {
    }

    @Override
    public void onAdClosed(AdProviderInfo info) {
        // This goes to the default bus, so any registered ConfigHolder subscriber receives the
        // closed ad's provider info.
        EventBus.getDefault().post(new ConfigHolder(info));
    }

    @Override
    public void onAdLoadError(AdProviderInfo info) {
    }

    @Override
    public void onAdShowError(AdProviderInfo info) {
    }
}
