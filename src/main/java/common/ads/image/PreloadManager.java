package common.ads.image;

import app.ads.preload.PreloadListener;

/**
 * Holds the listener told about ad image preloads.
 */
public class PreloadManager {
    private static final PreloadManager INSTANCE = new PreloadManager();

    /**
     * Null until a caller assigns it.
     */
    public PreloadListener preloadListener;

    public static PreloadManager getInstance() {
        return INSTANCE;
    }
}
