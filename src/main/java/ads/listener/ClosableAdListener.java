package ads.listener;

/**
 * Listener for ads that can be closed.
 */
public interface ClosableAdListener extends AdListener2 {
    /** Called when the ad is closed. */
    @Override
    default void onAdClosed() {
    }
}
