package ad.core;

import app.adprovider.AdProviderInfo;

public interface AdLifecycleListener {
    void onAdPrepared(AdProviderInfo presenterInfo);

    void onAdRequested(AdProviderInfo presenterInfo);

    void onAdReady(AdProviderInfo presenterInfo);

    void onAdDisplayed(AdProviderInfo presenterInfo);

    void onAdDismissed(AdProviderInfo presenterInfo);

    void onAdExpired(AdProviderInfo presenterInfo);

    void onAdDestroyed(AdProviderInfo presenterInfo);
}
