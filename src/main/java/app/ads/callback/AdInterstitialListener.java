/*
 * Interstitial ad callbacks: the lifecycle events plus a no-op close callback.
 */
package app.ads.callback;

/**
 * 插页广告
 *
 */
public interface AdInterstitialListener extends AdLifecycleListener
 {

    default void onAdClosed() {
    }
}
