package app.ads;

/**
 * What a screen does once its exit interstitial has been handled.
 */
public enum PendingAction {
    /**
     * Go back once the exit interstitial has been handled.
     */
    BACK
}
