package common.ads.preload;

import ad.core.AdMessageListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners how each ad preload goes.
 */
public class AdPreloadController {
    private static final AdPreloadController INSTANCE = new AdPreloadController();

    /**
     * Copy-on-write lets listeners be added or removed while an event is being delivered. Each
     * loop runs over a snapshot of the list.
     */
    public final List<AdMessageListener> listeners = new CopyOnWriteArrayList<>();

    public static AdPreloadController getInstance() {
        return INSTANCE;
    }

    /**
     * Every listener is told, in the order it was added.
     */
    public void onPreloading(String adPresenterName) {
        for (AdMessageListener listener : listeners) {
            listener.onPreloading(adPresenterName);
        }
    }

    public void onPreloaded(String adPresenterName) {
        for (AdMessageListener listener : listeners) {
            listener.onPreloaded(adPresenterName);
        }
    }

    public void onPreloadFailed(String adPresenterName) {
        for (AdMessageListener listener : listeners) {
            listener.onPreloadFailed(adPresenterName);
        }
    }
}
