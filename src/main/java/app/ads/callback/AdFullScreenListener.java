/*
 * Full-screen ad callbacks that add no-op click, load and close events to the base events.
 */
package app.ads.callback;

public interface AdFullScreenListener extends AdEventListener {

    default void onAdClicked() {
    }

    default void onAdLoaded() {
    }

    default void onAdClosed() {
    }
}
