package ads.listener;

/**
 * No-op helpers for {@link ClosableAdListener}.
 */
public final class FullScreenAdHelper {

    public static void attachCloseListener(ClosableAdListener cal) { }
    public static void detachCloseListener(ClosableAdListener cal) { }
}
