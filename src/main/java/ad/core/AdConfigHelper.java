/*
 * Reads ad settings from the shared ConfigManager, where each placement, each display name and the
 * global "Config" entry are sections under "ads". Per-placement lookups go through getAdConfig. It
 * pairs the placement's section with its display-name section when MVP is enabled, so flags such
 * as preloading and the clickable-vendor list can fall back to the display-name section. Global
 * switches (ILRD support, MVP enablement, show-time recording) come from the "Config" section. A
 * missing section or key yields a default such as false, null or the caller's value.
 */
package ad.core;

import android.text.TextUtils;
import android.util.Pair;

import app.support.ThLog;
import app.adprovider.AdProviderInfo;
import app.adprovider.ProviderString;
import ads.presenter.AdType;
import common.config.ConfigManager;
import com.appkit.common.config.ConfigReader;
import common.config.ConfigSection;
import com.appkit.common.utils.StringArrayHelper;


import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdConfigHelper
{
    public static final ThLog LOG;
    
    static {
        LOG = new ThLog(ThLog.decrypt(""));
    }
    
    /**
     * The JSON object under key inside parent, or null when parent is null or has no such object.
     */
    public static ConfigSection getChild(ConfigSection parent, String key) {
        JSONObject child = parent == null ? null : parent.json.optJSONObject(key);
        return child == null ? null : new ConfigSection(child);
    }

    /**
     * The entries of the JSON object under key as (name, number) pairs, e.g. the minimum interval
     * after each other placement; null when there is no such object.
     */
    public static List<Pair<String, Long>> getIntervalPairs(ConfigSection config, String key) {
        // Throws NullPointerException when config is null. Keys come back in the JSON object's
        // iteration order, and a value that cannot be read as a number becomes 0. For example,
        // {"Splash": 30000} gives [("Splash", 30000)].
        JSONObject json = config.json.optJSONObject(key);
        if (json == null) {
            return null;
        }
        List<Pair<String, Long>> pairs = new ArrayList<>();
        Iterator<String> names = json.keys();
        while (names.hasNext()) {
            String name = names.next();
            pairs.add(new Pair<>(name, json.optLong(name, 0L)));
        }
        return pairs;
    }

    /**
     * Returns defaultValue only when the placement has no config section. Once a section exists, a
     * missing or empty OnlyButtonClickableVendorList gives false. An "ALL" in the first slot,
     * compared case-insensitively, matches any vendor, so ["all"] makes every vendor clickable.
     */
    public static boolean isButtonClickableForVendor(final AdProviderInfo adProviderInfo, final String vendor, final boolean defaultValue) {
        final AdConfigPair adConfig = getAdConfig(adProviderInfo.placementId, adProviderInfo.displayName, adProviderInfo.mvpEnabled);
        if (adConfig == null) {
            return defaultValue;
        }
        final String[] stringArray = adConfig.getStringArray("OnlyButtonClickableVendorList", null);
        return stringArray != null && stringArray.length > 0 && (stringArray[0].equalsIgnoreCase("ALL") || StringArrayHelper.contains(stringArray, vendor));
    }
    
    public static boolean isIlrdSupported(final String vendor) {
        boolean supported = false;
        if (TextUtils.isEmpty(vendor)) {
            return supported;
        }
        String configVendor;
        // The native AdMob variant shares the plain "admob" flag, so ILRDSupport {"admob": true}
        // enables both "admob" and "admob_native".
        if (vendor.equals("admob_native")) {
            configVendor = "admob";
        }
        else {
            configVendor = vendor;
        }
        final ConfigSection globalConfig = getGlobalConfig();
        if (globalConfig == null) {
            return false;
        }
        // An absent ILRDSupport object or a missing vendor key leaves supported false.
        final ConfigSection subConfig = AdConfigHelper.getChild(globalConfig, "ILRDSupport");
        supported = false;
        if (subConfig != null) {
            supported = false;
            if (subConfig.getBoolean(configVendor, false)) {
                supported = true;
            }
        }
        return supported;
    }
    
    public static ConfigSection getProviderConfig(final AdProviderInfo adProviderInfo, final ProviderString providerString) {
        final ConfigManager instance = ConfigManager.getInstance();
        // Looked up by displayName rather than placementId, so the path read is
        // ads/<displayName>/Providers/<providerId>. Returns null when any level is missing.
        final ConfigSection configValue = instance.getSection(instance.getSectionItem("ads", adProviderInfo.displayName));
        if (configValue == null) {
            return null;
        }
        final ConfigSection subConfig = AdConfigHelper.getChild(configValue, "Providers");
        if (subConfig == null) {
            return null;
        }
        return AdConfigHelper.getChild(subConfig, providerString.providerId);
    }

    public static JSONObject getVendorInitData() {
        ConfigManager instance = ConfigManager.getInstance();
        ConfigSection configValue = instance.getSection(instance.getSectionItem("ads", "VendorInitData"));
        if (configValue == null) {
            return null;
        }
        // Returns the section's json field itself rather than a ConfigSection.
        return configValue.json;
    }

    public static ConfigSection getGlobalConfig() {
        ConfigManager instance = ConfigManager.getInstance();
        // Null when the ads config has no "Config" section. Callers here then treat the global
        // switches as off or zero.
        return instance.getSection(instance.getSectionItem("ads", "Config"));
    }

    public static AdConfigPair getAdConfig(String placementId, String displayName, boolean mvpEnabled) {
        ConfigManager configManager = ConfigManager.getInstance();
        ConfigSection fallbackConfig = null;
        ConfigSection configValue = configManager.getSection(configManager.getSectionItem("ads", placementId));
        // A missing placement section yields null even when the display-name section exists, so
        // the fallback is never used on its own.
        if (configValue == null) {
            return null;
        }
        // The display-name section is loaded only for MVP placements. Otherwise the pair has no
        // fallback and reads only the placement section.
        if (mvpEnabled) {
            fallbackConfig = configManager.getSection(configManager.getSectionItem("ads", displayName));
        }
        return new AdConfigPair(configValue, fallbackConfig);
    }

    /**
     * A placement-level MVPEnabled key wins outright. Otherwise the global
     * MVPEnabled.<adType.label> value must parse as true, and the placement must not be listed in
     * MVPDisabledAdPresenters. For example, with the global value true and MVPDisabledAdPresenters
     * ["P1"], P1 gets false and P2 gets true when neither placement sets its own key.
     */
    public static boolean isMvpEnabled(String placementId, AdType adType) {
        ConfigManager instance = ConfigManager.getInstance();
        ConfigSection configValue = instance.getSection(instance.getSectionItem("ads", placementId));
        if (configValue == null) {
            return false;
        }
        // Checked with has so that an explicit false on the placement overrides a global true.
        if (configValue.json.has("MVPEnabled")) {
            return configValue.getBoolean("MVPEnabled", false);
        }
        ConfigSection globalConfig = getGlobalConfig();
        if (globalConfig == null) {
            return false;
        }
        ConfigReader reader = ConfigReader.getInstance();
        String value = reader.getStringAtPath(globalConfig.json, new String[]{"MVPEnabled", adType.label}, null);
        if (!reader.parser.parseBoolean(value, false)) {
            return false;
        }
        String[] stringArray = globalConfig.getStringArray("MVPDisabledAdPresenters", null);
        if (stringArray != null && StringArrayHelper.contains(stringArray, placementId)) {
            LOG.debug("MVP is disabled for " + placementId);
            return false;
        }
        return true;
    }

    public static String getMvpAdPresenter(String placementId) {
        ConfigManager instance = ConfigManager.getInstance();
        ConfigSection configValue = instance.getSection(instance.getSectionItem("ads", placementId));
        if (configValue == null) {
            return null;
        }
        return configValue.getString("MVPAdPresenter", null);
    }

    public static boolean isAdPresenterEnabled(String adPresenterName) {
        ConfigManager instance = ConfigManager.getInstance();
        ConfigSection configValue = instance.getSection(instance.getSectionItem("ads", adPresenterName));
        if (configValue == null) {
            return false;
        }
        // A missing section and a missing Enabled key both count as disabled.
        return configValue.getBoolean("Enabled", false);
    }

    public static boolean shouldPreloadAfterClose(AdProviderInfo adProviderInfo) {
        // Read through AdConfigPair, so an MVP placement without PreloadAdAfterClose takes the
        // value from its display-name section.
        AdConfigPair adConfig = getAdConfig(adProviderInfo.placementId, adProviderInfo.displayName, adProviderInfo.mvpEnabled);
        if (adConfig == null) {
            return false;
        }
        return adConfig.getBoolean("PreloadAdAfterClose", false);
    }

    public static boolean shouldPreloadAfterShown(AdProviderInfo adProviderInfo) {
        AdConfigPair adConfig = getAdConfig(adProviderInfo.placementId, adProviderInfo.displayName, adProviderInfo.mvpEnabled);
        if (adConfig != null) {
            return adConfig.getBoolean("PreloadAdAfterShown", false);
        }
        return false;
    }

    public static boolean isSkipRecordAdShowTime(AdProviderInfo adProviderInfo) {
        ConfigSection globalConfig = getGlobalConfig();
        if (globalConfig == null) {
            return false;
        }
        String[] stringArray = globalConfig.getStringArray("SkipRecordAdShowTimeAdPresenters", null);
        if (stringArray == null) {
            return false;
        }
        // Unlike the clickable-vendor list, "ALL" applies only as the sole entry and is matched
        // case-sensitively, so ["ALL", "P1"] is treated as a plain list.
        if (stringArray.length == 1 && stringArray[0].equals("ALL")) {
            return true;
        }
        return StringArrayHelper.contains(stringArray, adProviderInfo.placementId);
    }
}
