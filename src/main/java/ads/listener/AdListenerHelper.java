/*
 * Static helpers taking an AdListener2; every body is empty, so calling any of them has no effect
 * and never invokes the listener's callbacks.
 */
package ads.listener;

/**
 * No-op helpers for {@link AdListener2}.
 */
public final class AdListenerHelper {

    public static void attachListener(AdListener2 listener) { }
    public static void detachListener(AdListener2 listener) { }

    public static void notifyShown(AdListener2 listener) { }
    public static void notifyImpression(AdListener2 listener) { }
    public static void notifyError(AdListener2 listener, String msg) { }
    public static void notifyFailedToShow(AdListener2 listener, String msg) { }
}
