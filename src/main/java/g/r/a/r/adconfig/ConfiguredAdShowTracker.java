package g.r.a.r.adconfig;

import android.content.Context;

import common.config.ConfigManager;

/**
 * {@link AdShowTracker} that requires {@link ConfigManager} to be initialized before it is created.
 */
public abstract class ConfiguredAdShowTracker extends AdShowTracker {

    /**
     * Throws if ConfigManager is not yet initialized, so this tracker must be created after config
     * setup.
     */
    public ConfiguredAdShowTracker(Context context) {
        super(context);
        if (!ConfigManager.ready) {
            throw new IllegalStateException("AppRemoteConfigController.getInstance().init() must be called first.");
        }
    }

    @Override
    public boolean isAlwaysShowAds() {
        // Defaults to false when "always_show_ads" has never been stored.
        return AdPreferences.getBoolean(context, "always_show_ads", false);
    }
}
