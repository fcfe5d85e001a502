/*
 * Base ad callbacks for impression and show or load failure, all no-op defaults.
 */
package app.ads.callback;

public interface AdEventListener {

    default void onAdImpression() {
    }

    default void onAdFailedToShow(String errorMsg) {
    }

    default void onAdFailedToLoad(String errorMsg) {
    }


}
