/*
 * Base for per-vendor factories that decide whether an ad provider may be created and then build
 * it. createProvider runs a chain of gates: vendor set and matching the provider key, vendor
 * listed in the remote init data, SDK initialized (lazily through init), vendor enabled with ads
 * allowed, and the daily show cap not reached. Any failed gate gives null. buildAdProvider then
 * reads the ad unit id and an optional size from the provider config and hands them to the
 * subclass's newAdProvider.
 */
package ad.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.support.ThLog;
import g.r.a.r.adconfig.AdConfigManager;
import g.r.a.r.adconfig.AdPreferences;
import g.r.a.r.adconfig.SizePair;
import app.adprovider.AdProviderInfo;
import app.adprovider.ProviderString;
import ad.provider.AdProvider;
import common.config.ConfigSection;

import org.json.JSONObject;

public abstract class AdProviderFactory implements IAdProviderFactory {
    public static final ThLog LOG = new ThLog(ThLog.decrypt(""));
    /**
     * Must equal providerString.providerKey for createProvider to build anything. It also keys the
     * enabled check, the daily cap and the stored show counts.
     */
    public final String adVendor;
    /**
     * Volatile so a value set by init on one thread is seen by createProvider on another. It stays
     * false when the vendor is disabled or initVendorSdk fails, so the next createProvider retries
     * init.
     */
    public volatile boolean initialized = false;

    public AdProviderFactory(String vendor) {
        this.adVendor = vendor;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Create ad provider
     */
    @Override
    public AdProvider createProvider(Context context, AdProviderInfo adProviderInfo, ProviderString providerString) {
        LOG.debug("Create adProvider. AdPresenterStr: " + adProviderInfo + ", adProvider: " + providerString.toString() + ", adVendor: " + adVendor);

        // Each gate below can only clear this, except the enabled check, which assigns it directly
        // and is reached only after every earlier gate left it true.
        boolean canCreate = true;
        if (TextUtils.isEmpty(this.adVendor)) {
            LOG.warn("Cannot get adVendor for adProvider. AdProvider: " + providerString.toString(), null);
            canCreate = false;
        } else if (!this.adVendor.equals(providerString.providerKey)) {
            LOG.debug("AdVendors are not consistent. AdProviderEntity's AdVendor: " + providerString.providerKey + ", AdVendor in Factory: " + this.adVendor);
            canCreate = false;
        } else {
            JSONObject initData = AdConfigHelper.getVendorInitData();
            if (initData != null) {
                // A provider key of "Test", in any case, skips the init-data entry requirement,
                // but a null init data object still blocks it.
                if (!initData.has(providerString.providerKey) && !providerString.providerKey.equalsIgnoreCase("Test")) {
                    LOG.error(providerString.providerKey + " is not set in ads_VendorInitData in RemoteConfig. Don't add into provider list", null);
                    canCreate = false;
                }
            } else {
                LOG.error("ads_VendorInitData is null, cancel init.  AdProvider: " + providerString.toString(), null);
                canCreate = false;
            }

            if (canCreate) {
                // The second check catches init failing, or skipping because the vendor is
                // disabled.
                if (!initialized) {
                    init(context);
                }
                if (!initialized) {
                    LOG.error("Fail to init when create", null);
                    canCreate = false;
                } else {
                    // 如果 Vendor 没有启用, 无法建立 adProvider
                    AdConfigManager configManager = AdConfigManager.getInstance();
                    configManager.checkInitialized();
                    configManager.checkInitialized();
                    // Always-show overrides never-show: with both on, only the vendor's enabled
                    // flag decides.
                    canCreate = AdPreferences.isVendorEnabled(configManager.dataProvider.context, this.adVendor)
                            && (configManager.shouldAlwaysShowAds() || !configManager.shouldNeverShowAd());
                    if (!canCreate) {
                        LOG.warn("AdVendor of adProvider is not enabled. Don't create adProvider. AdProvider: " + providerString.toString() + ", Vendor: " + this.adVendor, null);
                    } else {
                        // 检查 Provider 是否达到了每天最多显示次数
                        AdConfigManager adConfigManager = AdConfigManager.getInstance();
                        adConfigManager.checkInitialized();
                        ConfigSection adsConfig = AdConfigHelper.getGlobalConfig();
                        ConfigSection maxShowTimesConfig;
                        long maxShowTime;
                        // A missing section or missing vendor entry gives 0, and 0 or less means
                        // no cap.
                        if (adsConfig != null && (maxShowTimesConfig = AdConfigHelper.getChild(adsConfig, "AdVendorMaxShowTimesPerDay")) != null) {
                            maxShowTime = maxShowTimesConfig.getLong(this.adVendor, 0);
                        } else {
                            maxShowTime = 0;
                        }
                        if (maxShowTime > 0) {
                            AdConfigManager showTimesManager = AdConfigManager.getInstance();
                            String today = showTimesManager.getTodayDate();
                            Context appContext = showTimesManager.dataProvider.context;
                            // The last-show date lives in the "ad_config" preferences under this
                            // vendor-specific key; this method only reads it.
                            String lastShowDateKey = "ad_last_show_date_" + this.adVendor;
                            SharedPreferences sharedPreferences = appContext.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
                            String lastShowDate;
                            if (sharedPreferences == null) {
                                lastShowDate = null;
                            } else {
                                lastShowDate = sharedPreferences.getString(lastShowDateKey, null);
                            }
                            // 日期变化后重置显示次数
                            if (lastShowDate != null && !lastShowDate.equals(today)) {
                                showTimesManager.dataProvider.setShowTimes(this.adVendor, 0);
                            }
                            long showTimes = showTimesManager.dataProvider.getShowTimes(this.adVendor);
                            // Example: cap 3 and count 3 blocks creation until the date changes.
                            if (showTimes >= maxShowTime) {
                                LOG.debug("Ad reaches the max ad show times. Max Show Time: " + maxShowTime + ", Ad Vendor: " + adVendor + ", Show Times: " + showTimes);
                                canCreate = false;
                            }
                        }
                    }
                }
            }
        }

        if (canCreate) {
            return buildAdProvider(context, adProviderInfo, providerString);
        }

        LOG.debug("Failed to prepare before create. AdProvider: " + providerString);
        // Null means nothing was created, so callers must check for it.
        return null;
    }

    @Override
    public String getName() {
        return adVendor;
    }

    @Override
    public void init(Context context) {
        // Repeated calls do nothing once initialized, so createProvider may call this freely.
        if (initialized) {
            LOG.debug("Already init. Don't init again. AdVendor: " + this.adVendor);
            return;
        }

        if (TextUtils.isEmpty(this.adVendor)) {
            LOG.warn("AdVendor is null. Stop init.", null);
            return;
        }

        LOG.debug("Init ad vendor: " + this.adVendor);
        AdConfigManager configManager = AdConfigManager.getInstance();
        configManager.checkInitialized();
        // A disabled vendor leaves initialized false, and createProvider then reports the init
        // failure.
        if (AdPreferences.isVendorEnabled(configManager.dataProvider.context, adVendor)) {
            this.initialized = initVendorSdk(context);
        } else {
            LOG.debug("AdVendor is not enabled. Don't init it. AnVendor: " + this.adVendor);
        }
    }

    public AdProvider buildAdProvider(Context context, AdProviderInfo adProviderInfo, ProviderString providerString) {
        AdConfigManager configManager = AdConfigManager.getInstance();
        configManager.checkInitialized();
        ConfigSection providerConfig = AdConfigHelper.getProviderConfig(adProviderInfo, providerString);
        SizePair adSize = null;
        String adUnitId;
        if (providerConfig == null) {
            adUnitId = null;
        } else {
            adUnitId = providerConfig.getString("", null);
        }
        // Only a "Test" provider may continue with a null or empty ad unit id, which then reaches
        // newAdProvider as is.
        if (TextUtils.isEmpty(adUnitId) && !providerString.providerKey.equalsIgnoreCase("Test")) {
            LOG.debug("Cancel createAdProvider because adUnitId is null, adPresenter: " + adProviderInfo + ", adProvider: " + providerString.providerId);
            return null;
        }

        LOG.debug("createAdProvider, adUnitId: " + adUnitId + ", adPresenter: " + adProviderInfo + ", adProvider: " + providerString.providerId);
        configManager.checkInitialized();
        ConfigSection sizeConfig = AdConfigHelper.getProviderConfig(adProviderInfo, providerString);
        if (sizeConfig != null) {
            String adSizeStr = sizeConfig.getString("AdSize", null);
            if (!TextUtils.isEmpty(adSizeStr)) {
                // 格式: "width,height"
                String[] sizes = adSizeStr.split(",");
                // Examples: "320,50" or " 320 , 50 " gives 320 by 50; "320,50,9" ignores the third
                // part; "320" is logged and left null; "a,50" throws NumberFormatException, which
                // is logged, leaving the size null.
                if (sizes.length < 2) {
                    AdConfigHelper.LOG.warn("AdSize string is invalid:" + adSizeStr, null);
                } else {
                    try {
                        adSize = new SizePair(Integer.parseInt(sizes[0].trim()), Integer.parseInt(sizes[1].trim()));
                    } catch (Exception e) {
                        AdConfigHelper.LOG.error(null, e);
                    }
                }
            }
        }
        // adSize is null when AdSize is absent or unusable, so subclasses must accept null.
        return newAdProvider(context, providerString, adUnitId, adSize);
    }

    /**
     * The provider of a mediation network's custom event: its server extras name the provider type
     * ("Vendor-Format") and the ad unit id as a placement's provider config does, and the vendor's
     * registered factory makes it.
     */
    public static AdProvider createAdProvider(Context context, ConfigSection config) {
        String providerType = config.getString("ProviderType", null);
        if (TextUtils.isEmpty(providerType)) {
            LOG.error("No ProviderType in the mediation config", null);
            return null;
        }
        // The type string is passed as both constructor arguments, and the factory is found by the
        // resulting providerKey among the manager's registered factories.
        ProviderString providerString = new ProviderString(providerType, providerType, config);
        AdProviderFactory factory = AdPresenterManager.getInstance().providerFactories.get(providerString.providerKey);
        if (factory == null) {
            LOG.error("No AdProviderFactory for " + providerString, null);
            return null;
        }
        // This skips every createProvider gate (init, enabled, ads allowed, daily cap) and always
        // passes a null size.
        return factory.newAdProvider(context, providerString, config.getString("", null), null);
    }

    /**
     * The returned value becomes initialized, so true must mean the SDK is ready for
     * newAdProvider.
     */
    public abstract boolean initVendorSdk(Context context);

    /**
     * adUnitId may be null or empty for "Test" providers, and adSize may be null.
     */
    public abstract AdProvider newAdProvider(Context context, ProviderString adProvider, String adUnitId, SizePair adSize);

    @Override
    public String toString() {
        return "AdProviderFactory with Vendor: " + adVendor;
    }
}
