package app.common.core.config;

import android.content.Context;

import app.support.PrefsStore;

/**
 * The remote config's local switches, set from the developer panel: test mode and forced
 * refreshes.
 */
public class ExportHelper {
    /**
     * The switches live in the app_remote_config preferences; a different name would read none of
     * those stored.
     */
    public static final PrefsStore configProxy = new PrefsStore("app_remote_config");

    public static boolean isTestEnabled(Context context) {
        // False when the switch was never written.
        return configProxy.getBoolean(context, "test_enabled", false);
    }

    /**
     * Reloads the remote config so the switches take effect.
     */
    public static void applyChanges(Context context) {
        ConfigManager.getInstance().fetchConfig();
    }
}
