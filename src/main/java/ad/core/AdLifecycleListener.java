/*
 * Callbacks for each stage of an ad's life, from request through load, show, click and close, plus
 * load and show failures.
 */
package ad.core;

import app.adprovider.AdProviderInfo;

public interface AdLifecycleListener {
    void onAdClicked(AdProviderInfo presenterInfo);

    void onAdRequest(AdProviderInfo presenterInfo);

    void onAdLoaded(AdProviderInfo presenterInfo);

    void onAdShown(AdProviderInfo presenterInfo);

    void onAdClosed(AdProviderInfo presenterInfo);

    void onAdLoadError(AdProviderInfo presenterInfo);

    void onAdShowError(AdProviderInfo presenterInfo);
}
