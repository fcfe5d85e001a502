/*
 * Single shared entry point for ad settings. It reads remote config sections for vendor init data,
 * preload timeouts, tracked vendors and video mute, and it records show counts and show times in
 * the ad_config preferences. An AdShowTracker must be assigned to dataProvider first; most methods
 * throw IllegalStateException until then. The config reads also cast it to
 * ConfiguredAdShowTracker, which throws ClassCastException for any other tracker.
 */
package g.r.a.r.adconfig;

import ad.core.AdConfigHelper;
import app.adprovider.AdProviderInfo;
import app.adprovider.ProviderString;
import common.config.ConfigKey;
import common.config.ConfigManager;
import common.config.ConfigSection;
import com.appkit.common.utils.StringArrayHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

public class AdConfigManager {
    /**
     * Double-checked locking in getInstance; volatile makes the fully built instance visible to
     * other threads once it is assigned.
     */
    public static volatile AdConfigManager instance;

    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Supplies install time, show flags, the context and show counts; checkInitialized guards most
     * methods against it being null.
     */
    public AdShowTracker dataProvider;

    public final void checkInitialized() {
        if (dataProvider == null) {
            throw new IllegalStateException("DataProvider must be set first");
        }
    }

    /**
     * Get the init data set for the vendor, if it's not set, return null
     */
    public JSONObject getVendorInitData(String vendor) {
        checkInitialized();
        // The cast throws ClassCastException for any other tracker type; the null check cannot
        // fail, since checkInitialized has already passed.
        Objects.requireNonNull((ConfiguredAdShowTracker) this.dataProvider);
        ConfigManager configManager = ConfigManager.getInstance();
        // Looks up the VendorInitData section under ads, then the child named by the vendor
        // string, and returns that child's json.
        ConfigKey key = configManager.getSectionItem("ads", "VendorInitData");
        JSONObject initData = null;
        ConfigSection vendorInitData = configManager.getSection(key);
        if (vendorInitData != null) {
            ConfigSection vendorData = AdConfigHelper.getChild(vendorInitData, vendor);
            if (vendorData != null) {
                initData = vendorData.json;
            }
        }
        return initData;
    }

    /**
     * @return The date string in yyyyMMdd format
     */
    public final String getTodayDate() {
        // Uses the default locale and the device's time zone, so the date changes at local
        // midnight.
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                .format(Calendar.getInstance().getTime());
    }

    /**
     * The app's install time in milliseconds.
     */
    public long getInstallTime() {
        checkInitialized();
        return dataProvider.getInstallTime();
    }

    public long getPreloadTimeout(ProviderString provider) {
        checkInitialized();
        Objects.requireNonNull((ConfiguredAdShowTracker) dataProvider);
        ConfigSection adsConfig = AdConfigHelper.getGlobalConfig();
        long timeout = 0L;
        if (adsConfig != null) {
            // The timeout is read from PreloadTimeoutPeriod under the provider's raw string; it is
            // 0 when the global config, the section or the key is missing.
            ConfigSection timeoutPeriod = AdConfigHelper.getChild(adsConfig, "PreloadTimeoutPeriod");
            if (timeoutPeriod != null) {
                timeout = timeoutPeriod.getLong(provider.rawProvider, 0L);
            }
        }
        return timeout;
    }

    public boolean isTrackedVendor(String vendor) {
        checkInitialized();
        Objects.requireNonNull((ConfiguredAdShowTracker) dataProvider);
        ConfigSection adsConfig = AdConfigHelper.getGlobalConfig();
        boolean tracked = false;
        if (adsConfig != null) {
            // A missing TrackAdVendorList tracks nothing, and ALL counts only as the sole entry:
            // with ["ALL", "x"], vendor "x" is tracked and "y" is not.
            String[] vendors = adsConfig.getStringArray("TrackAdVendorList", null);
            if (vendors != null) {
                // A single "ALL" entry tracks every vendor
                tracked = vendors.length == 1 && vendors[0].equals("ALL") ? true : StringArrayHelper.contains(vendors, vendor);
            }
        }
        return tracked;
    }

    public boolean isVideoMuted(AdProviderInfo placement, ProviderString provider) {
        checkInitialized();
        Objects.requireNonNull((ConfiguredAdShowTracker) this.dataProvider);
        ConfigManager configManager = ConfigManager.getInstance();
        // The section is named by the placement's display name; video counts as muted when that
        // section or its VideoMute key is missing.
        ConfigSection placementConfig = configManager.getSection(configManager.getSectionItem("ads", placement.displayName));
        return placementConfig != null ? placementConfig.getBoolean("VideoMute", true) : true;
    }

    public void recordShow(String adKey) {
        // Increments the stored count by one, so 3 becomes 4, and saves today's yyyyMMdd date
        // under the ad's last-show-date key.
        int showTimes = dataProvider.getShowTimes(adKey) + 1;
        dataProvider.setShowTimes(adKey, showTimes);
        AdPreferences.putString(dataProvider.context, AdShowTracker.KEY_AD_LAST_SHOW_DATE + adKey, getTodayDate());
    }

    public void recordShowTime(AdProviderInfo placement, long time) {
        checkInitialized();
        // The key is ad_last_show_time_ plus the placement id, the same key
        // AdPreferences.getLastShowTime reads back.
        AdPreferences.putLong(dataProvider.context, AdShowTracker.KEY_AD_LAST_SHOW_TIME + placement.placementId, time);
    }

    public void recordPresenterShowTime(AdProviderInfo placement, ProviderString presenter, long time) {
        checkInitialized();
        // Per-presenter key: placement id p1 and raw provider x give ad_last_show_time_p1_x.
        AdPreferences.putLong(dataProvider.context, new StringBuilder(AdShowTracker.KEY_AD_LAST_SHOW_TIME).append(placement.placementId).append("_").append(presenter.rawProvider).toString(), time);
    }

    /**
     * For a ConfiguredAdShowTracker this is the always_show_ads preference, which defaults to
     * false.
     */
    public boolean shouldAlwaysShowAds() {
        checkInitialized();
        return dataProvider.isAlwaysShowAds();
    }

    public boolean shouldNeverShowAd() {
        checkInitialized();
        return dataProvider.isNeverShowAds();
    }
}
