/*
 * Ad event callbacks whose methods all have empty default bodies, so an implementer overrides only
 * the events it needs.
 */
package ads.listener;

/**
 * Callbacks for ad events.
 */
public interface AdListener2 {

    default void onAdLoaded(String msg) {
    }

    default void onAdFailedToLoad(String msg) {
    }

    default void onAdShown() {
    }

    default void onAdFailedToShow(String msg) {
    }

    default void onAdImpression() {
    }

    default void onAdClicked() {
    }

    default void onAdClosed() {
    }
}
