package app.preload;

import app.support.ThLog;

/**
 * Holds no state; it is the element type of the per-key stacks in PreloadStackRegistry.
 */
public class PreloadConfig {
    static {
        // Touches ThLog so that its class is initialized
        boolean crashOnMissingTag = ThLog.crashOnMissingTag;
    }

}
