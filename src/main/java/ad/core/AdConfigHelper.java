package ad.core;

import android.text.TextUtils;

import app.support.ThLog;
import app.adprovider.AdProviderInfo;
import app.adprovider.ProviderString;
import ads.presenter.AdType;
import com.appkit.common.config.ConfigKey;
import com.appkit.common.config.ConfigManager;
import com.appkit.common.config.ConfigReader;
import com.appkit.common.config.ConfigValue;
import com.appkit.common.utils.StringArrayHelper;

import app.util.helpers.GeneralHelpers;

import org.json.JSONObject;

public class AdConfigHelper
{
    public static final ThLog LOG;
    
    static {
        LOG = new ThLog(ThLog.decrypt(""));
    }
    
    public static boolean isButtonClickableForVendor(final AdProviderInfo adProviderInfo, final String s, final boolean b) {
        final AdConfigPair adConfig = getAdConfig(adProviderInfo.placementId, adProviderInfo.displayName, adProviderInfo.enabled);
        if (adConfig == null) {
            return b;
        }
        final String[] stringArray = adConfig.getStringArray("OnlyButtonClickableVendorList", null);
        return stringArray != null && stringArray.length > 0 && (stringArray[0].equalsIgnoreCase("ALL") || StringArrayHelper.contains(stringArray, s));
    }
    
    public static boolean isIlrdSupported(final String s) {
        boolean b = false;
        if (TextUtils.isEmpty(s)) {
            return b;
        }
        String s2;
        if (s.equals("admob_native")) {
            s2 = "admob";
        }
        else {
            s2 = s;
        }
        final ConfigValue globalConfig = getGlobalConfig();
        if (globalConfig == null) {
            return false;
        }
        final ConfigValue subConfig = globalConfig.reader.getSubConfig(globalConfig.json, "ILRDSupport");
        b = false;
        if (subConfig != null) {
            final boolean b2 = subConfig.getBoolean(s2, false);
            b = false;
            if (b2) {
                b = true;
            }
        }
        return b;
    }
    
    public static ConfigValue getProviderConfig(final AdProviderInfo adProviderInfo, final ProviderString providerString) {
        final ConfigManager instance = ConfigManager.getInstance();
        final ConfigValue configValue = instance.getConfigValue(instance.keyOf("", new String[] { adProviderInfo.displayName }), null);
        if (configValue == null) {
            return null;
        }
        final ConfigValue subConfig = configValue.reader.getSubConfig(configValue.json, "Providers");
        if (subConfig == null) {
            return null;
        }
        return subConfig.getSubValue(providerString.providerId);
    }

    public static JSONObject getVendorInitData() {
        ConfigManager instance = ConfigManager.getInstance();
        ConfigKey keyOf = instance.keyOfName("", "VendorInitData");
        ConfigValue configValue = instance.getConfigValue(keyOf, null);
        if (configValue == null) {
            return null;
        }
        return configValue.json;
    }

    public static ConfigValue getGlobalConfig() {
        ConfigManager instance = ConfigManager.getInstance();
        ConfigKey keyOf = instance.keyOfName("", "Config");
        return instance.getConfigValue(keyOf, null);
    }

    public static AdConfigPair getAdConfig(String str, String str2, boolean z) {
        ConfigManager configManager = ConfigManager.getInstance();
        ConfigValue fallbackConfig = null;
        ConfigValue configValue = configManager.getConfigValue(configManager.keyOf("", new String[]{str}), null);
        if (configValue == null) {
            return null;
        }
        if (z) {
            ConfigManager instance = ConfigManager.getInstance();
            ConfigKey keyOf = instance.keyOf("", new String[]{str2});
            fallbackConfig = instance.getConfigValue(keyOf, null);
        }
        return new AdConfigPair(configValue, fallbackConfig);
    }

    public static boolean isMvpEnabled(String str, AdType adType) {
        ConfigManager instance = ConfigManager.getInstance();
        ConfigValue configValue = instance.getConfigValue(instance.keyOf("", new String[]{str}), null);
        if (configValue == null) {
            return false;
        }
        if (configValue.json.has("MVPEnabled")) {
            return configValue.getBoolean("MVPEnabled", false);
        }
        ConfigValue globalConfig = getGlobalConfig();
        if (globalConfig == null) {
            return false;
        }
        ConfigReader reader = globalConfig.reader;
        String value = reader.getStringAtPath(globalConfig.json, new String[]{"MVPEnabled", adType.key}, null);
        if (!reader.parser.parseBoolean(value, false)) {
            return false;
        }
        String[] stringArray = globalConfig.getStringArray("MVPDisabledAdPresenters", null);
        if (stringArray != null && StringArrayHelper.contains(stringArray, str)) {
            GeneralHelpers.logConcatenated("MVP is disabled for ", str, LOG);
            return false;
        }
        return true;
    }

    public static String getMvpAdPresenter(String str) {
        ConfigManager instance = ConfigManager.getInstance();
        ConfigValue configValue = instance.getConfigValue(instance.keyOf("", new String[]{str}), null);
        if (configValue == null) {
            return null;
        }
        return configValue.reader.getString(configValue.json, "MVPAdPresenter", null);
    }

    public static boolean isAdPresenterEnabled(String str) {
        ConfigManager instance = ConfigManager.getInstance();
        ConfigValue configValue = instance.getConfigValue(instance.keyOf("", new String[]{str}), null);
        if (configValue == null) {
            return false;
        }
        return configValue.getBoolean("Enabled", false);
    }

    public static boolean shouldPreloadAfterClose(AdProviderInfo adProviderInfo) {
        AdConfigPair adConfig = getAdConfig(adProviderInfo.placementId, adProviderInfo.displayName, adProviderInfo.enabled);
        if (adConfig == null) {
            return false;
        }
        return adConfig.getBoolean("PreloadAdAfterClose", false);
    }

    public static boolean shouldPreloadAfterShown(AdProviderInfo adProviderInfo) {
        AdConfigPair adConfig = getAdConfig(adProviderInfo.placementId, adProviderInfo.displayName, adProviderInfo.enabled);
        if (adConfig != null) {
            return adConfig.getBoolean("PreloadAdAfterShown", false);
        }
        return false;
    }

    public static boolean isSkipRecordAdShowTime(AdProviderInfo adProviderInfo) {
        ConfigValue globalConfig = getGlobalConfig();
        if (globalConfig == null) {
            return false;
        }
        String[] stringArray = globalConfig.getStringArray("SkipRecordAdShowTimeAdPresenters", null);
        if (stringArray == null) {
            return false;
        }
        if (stringArray.length == 1 && stringArray[0].equals("ALL")) {
            return true;
        }
        return StringArrayHelper.contains(stringArray, adProviderInfo.placementId);
    }
}
