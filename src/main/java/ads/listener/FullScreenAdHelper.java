package ads.listener;

/**
 * No-op helpers for {@link ClosableAdListener}.
 */
public final class FullScreenAdHelper {

    public static void attachCloseListener(ClosableAdListener listener) { }
    public static void detachCloseListener(ClosableAdListener listener) { }
}
