/*
 * Adds no-op load and click callbacks to the base ad events.
 */
package app.ads.callback;

public interface AdLifecycleListener extends AdEventListener  {

    default void onAdLoaded() {
    }

    default void onAdClicked() {
    }
}
