/*
 * Builds, caches and drives ad presenters for this app. Setup comes first: provider factories are
 * registered by name, presenterFactory is set, and inited becomes true. Without these, most entry
 * points return false or null, and preCheckBeforeCreatePresenter throws. createAdProviders turns a
 * presenter's "Flow" config into an ordered provider array, and the create methods wrap that array
 * in an interstitial, rewarded or native/banner presenter. Interstitial load and show go through
 * InterstitialAdManager's presenters map, which is keyed by display name. Native/banner preloading
 * parks presenters in AdPresenter's shared preloadedAds map, and createNativeAndBannerPresenter
 * later pops them from it.
 */
package ad.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.welvelix.common.AppStateController;

import app.support.ThLog;
import g.r.a.r.adconfig.AdConfigManager;
import g.r.a.r.adconfig.AdImageType;
import g.r.a.r.adconfig.AdPreferences;
import g.r.a.r.adconfig.SizePair;
import app.adprovider.AdProviderInfo;
import app.adprovider.ProviderString;
import ad.placement.NativeAdViewBase;
import ad.placement.SimpleAdPlacement;
import app.preload.AdPresenter;
import ads.presenter.AdType;
import ads.presenter.ContainerAdPresenter;
import ads.presenter.InterstitialAdPresenter;
import ads.presenter.RewardedAdPresenter;
import ad.provider.AdProvider;
import ad.provider.BaseAdProvider;
import ad.provider.NativeAdProvider;
import app.ads.callback.AdTag;
import app.ads.test.TestBannerAdProvider;
import app.ads.test.TestInterstitialAdProvider;
import app.ads.test.TestNativeAdProvider;
import app.ads.test.TestRewardedVideoAdProvider;
import common.config.ConfigManager;
import common.config.ConfigSection;
import app.fgservice.DeviceUtils;
import com.appkit.common.utils.StringArrayHelper;
import app.support.common.tracking.EventTracker;
import app.ext.data.analytics.AdAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manages all ads.
 */
public class AdPresenterManager {
    public static final ThLog LOG = new ThLog(ThLog.decrypt(""));

    /**
     * Lazily created singleton; only getInstance assigns it.
     */
    public static AdPresenterManager instance;

    /**
     * Only the constructor assigns this here, to false. While it is false, the create, load, show
     * and query methods other than createAdProviders, createNativeAdPlacementPair and
     * registerProviderFactory return false or null.
     */
    public volatile boolean inited;
    /**
     * Set semantics mean a listener added twice is held once.
     */
    public final Set<InitListener> initListeners;

    // Registered factories of ad providers. Mapping AdProvider labels to factories.
    public final Map<String, AdProviderFactory> providerFactories = new HashMap<>();

    /**
     * Must be non-null before any presenter is created, or preCheckBeforeCreatePresenter throws
     * IllegalArgumentException.
     */
    public AdPresenterFactory presenterFactory;

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two racing first callers from each building one.
     */
    public static AdPresenterManager getInstance() {
        if (instance == null) {
            synchronized (AdPresenterManager.class) {
                if (instance == null) {
                    instance = new AdPresenterManager();
                }
            }
        }
        return instance;
    }

    public AdPresenterManager() {
        new HashMap<>();
        inited = false;
        initListeners = new HashSet<>();
    }

    /**
     * Counts a missing connectivity service, a missing active network, or an active network that
     * is not available as offline, so callers skip loading in all three cases. Uses the
     * application context for the service lookup.
     */
    public static boolean isNetworkUnavailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return true;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo == null || !activeNetworkInfo.isAvailable();
    }

    /**
     * Factories are keyed by getName(), and registering the same name again replaces the earlier
     * factory. A vendor switched off in AdPreferences is never stored, so createAdProviders later
     * finds no factory for it and skips it. The vendor check reads the static AdAnalytics.context
     * rather than a passed-in context.
     */
    public final void registerProviderFactory(AdProviderFactory providerFactory) {
        String adProvider = providerFactory.getName();
        if (!AdPreferences.isVendorEnabled(AdAnalytics.context, adProvider)) {
            LOG.warn(adProvider + " is disabled. Don't add into provider list.", null);
            return;
        }
        providerFactories.put(providerFactory.getName(), providerFactory);
    }

    /**
     * Works in three stages: read the ordered provider list from config, optionally substitute one
     * local test provider, then build real providers through registered factories. Returns null
     * when config yields no usable entries. Otherwise it returns an array that can still be empty
     * if every entry is skipped, so callers check both null and length.
     */
    public final AdProvider[] createAdProviders(Context context, AdProviderInfo providerInfo) {
        AdConfigManager adConfigManager = AdConfigManager.getInstance();
        adConfigManager.checkInitialized();

        // Read the provider flow of this presenter from the config.
        ConfigManager configManager = ConfigManager.getInstance();
        // The presenter's section is found by looking up its display name under the "ads" section
        // item.
        ConfigSection presenterConfig = configManager.getSection(
                configManager.getSectionItem("ads", providerInfo.displayName));
        ProviderString[] providerStrs;
        if (presenterConfig != null) {
            // Flow names give the provider order, and that order is kept in the result. Each name
            // is looked up under the "Providers" child. Names with no config or an empty
            // ProviderType are dropped silently: with Flow ["A","B"] and B lacking ProviderType,
            // only A survives.
            String[] flow = presenterConfig.getStringArray("Flow", null);
            if (flow != null && flow.length > 0) {
                ConfigSection providersConfig = AdConfigHelper.getChild(presenterConfig, "Providers");
                List<ProviderString> providerList = new ArrayList<>();
                for (String providerName : flow) {
                    ConfigSection providerConfig = AdConfigHelper.getChild(providersConfig, providerName);
                    AdConfigHelper.LOG.debug("Provider " + providerName + ": " + providerConfig);
                    if (providerConfig != null) {
                        String providerType = providerConfig.getString("ProviderType", null);
                        if (!TextUtils.isEmpty(providerType)) {
                            providerList.add(new ProviderString(providerType, providerName, providerConfig));
                        }
                    }
                }
                providerStrs = providerList.toArray(new ProviderString[0]);
            } else {
                AdConfigHelper.LOG.error("No Flow setting for " + providerInfo, null);
                providerStrs = null;
            }
        } else {
            providerStrs = null;
        }

        // A null and a zero-length list are treated alike: logged and returned as null.
        if (providerStrs != null && providerStrs.length > 0) {
            LOG.debug("Get ad providers for " + providerInfo);
        } else {
            LOG.error("Failed to get providerStrs of " + providerInfo, null);
            return null;
        }

        // In local test mode only the first flow entry is used, and its providerSubKey picks the
        // test provider kind. For example, "Interstitial" gives a TestInterstitialAdProvider named
        // "Test-Interstitial". An unrecognised sub key leaves provider null, and the method falls
        // through to the normal factory path.
        if (AdPreferences.getBoolean(context, "local_test_mode_enabled", false)) {
            ProviderString testProvider = providerStrs[0];
            ConfigSection testConfig = testProvider.configData;
            String adTypeName = testProvider.providerSubKey;
            String testName = "Test-" + adTypeName;
            BaseAdProvider provider;
            switch (adTypeName) {
                case "Native":
                    provider = new TestNativeAdProvider(context, new ProviderString(testName, testName, testConfig));
                    break;
                case "Interstitial":
                    provider = new TestInterstitialAdProvider(context, new ProviderString(testName, testName, testConfig));
                    break;
                case "RewardedVideo":
                    provider = new TestRewardedVideoAdProvider(context, new ProviderString(testName, testName, testConfig));
                    break;
                case "Banner": {
                    ConfigSection bannerConfig = testProvider.configData;
                    // AdSize is "width,height" with optional spaces. "320, 50" trims to
                    // SizePair(320,50), and "320,50,1" ignores the third part. "320" alone (fewer
                    // than two parts) or "a,b" (parse failure caught) gives a null size, which is
                    // still passed to the test banner provider.
                    String adSizeStr = bannerConfig.getString("AdSize", null);
                    SizePair adSize;
                    if (!TextUtils.isEmpty(adSizeStr)) {
                        // Format: "width,height"
                        String[] sizeParts = adSizeStr.split(",");
                        if (sizeParts.length < 2) {
                            AdConfigHelper.LOG.warn("AdSize string is invalid:" + adSizeStr, null);
                            adSize = null;
                        } else {
                            try {
                                adSize = new SizePair(Integer.parseInt(sizeParts[0].trim()),
                                        Integer.parseInt(sizeParts[1].trim()));
                            } catch (Exception e) {
                                AdConfigHelper.LOG.error(null, e);
                                adSize = null;
                            }
                        }
                    } else {
                        adSize = null;
                    }
                    provider = new TestBannerAdProvider(context, new ProviderString(testName, testName, testConfig), adSize);
                    break;
                }
                default:
                    provider = null;
                    break;
            }
            if (provider != null) {
                LOG.debug("Use local test provider. " + providerInfo.toString());
                return new AdProvider[]{provider};
            }
        }

        List<AdProvider> list = new ArrayList<>();
        for (ProviderString providerString : providerStrs) {
            LOG.debug("AdProvider: " + providerString.toString());

            // A missing factory, never registered or refused as disabled at registration, skips
            // only this entry; later flow entries are still tried.
            AdProviderFactory providerFactory = providerFactories.get(providerString.providerKey);
            if (providerFactory == null) {
                LOG.error("Failed to get AdProviderFactory by adProviderEntity: " + providerString, null);
                continue;
            }

            AdProvider provider = providerFactory.createProvider(context, providerInfo, providerString);
            // Native providers get an AdPreloadChecker as their load rules. instanceof is false
            // for null, so a failed creation reaches the null check further down untouched.
            if (provider instanceof NativeAdProvider) {
                ((NativeAdProvider) provider).adLoadRules = new AdPreloadChecker();
            }

            // If AdProvider should not be initialized, don't create it.
            AdConfigManager.getInstance();
            String providerKey = providerString.providerKey;
            boolean limitedByGpInstall;
            // The install limit applies unless its preference is set to false; it is on by
            // default. A vendor is limited when the global "GPInstallLimitVendorList" starts with
            // "ALL" (any case) or contains this providerKey. A limited provider is skipped only
            // when DeviceUtils.isInstalledFromGooglePlay returns false. With list ["ALL"] on such
            // an install, every entry is skipped and an empty array comes back.
            if (AdPreferences.getBoolean(context, "install_from_gp_limit", true)) {
                ConfigSection adsConfig = AdConfigHelper.getGlobalConfig();
                String[] limitVendors;
                boolean vendorLimited = adsConfig != null
                        && (limitVendors = adsConfig.getStringArray("GPInstallLimitVendorList", null)) != null
                        && limitVendors.length > 0
                        && (limitVendors[0].equalsIgnoreCase("ALL") || StringArrayHelper.contains(limitVendors, providerKey));
                limitedByGpInstall = vendorLimited && !DeviceUtils.isInstalledFromGooglePlay(context);
            } else {
                limitedByGpInstall = false;
            }
            if (limitedByGpInstall) {
                LOG.debug("Limited by GP Install is Enabled. Don't create adProvider. AdProvider: " + providerString);
                continue;
            }

            // Runs after the install-limit check, so a skipped provider is logged as limited even
            // if its factory returned null.
            if (provider == null) {
                LOG.error("Failed to generate AdProvider for " + providerInfo + "_" + providerString.providerId, null);
                continue;
            }
            list.add(provider);
        }

        return list.toArray(new AdProvider[0]);
    }

    /**
     * Both gates must pass: preCheckBeforeCreatePresenter tests placementId, and the second check
     * tests displayName. Providers and the presenter are both built with the application context,
     * so the presenter does not hold on to an Activity.
     */
    @Nullable
    public InterstitialAdPresenter createInterstitialAdPresenter(
            Context context, AdProviderInfo providerInfo) {
        if (!preCheckBeforeCreatePresenter(providerInfo.placementId)) {
            return null;
        }

        if (!isPresenterEnabled(providerInfo.displayName)) {
            LOG.error("Ads not enabled, adPresenterStr: " + providerInfo.displayName, null);
            return null;
        }

        AdProvider[] providers = createAdProviders(context.getApplicationContext(), providerInfo);
        if (providers == null || providers.length <= 0) {
            LOG.error("Failed to get or create adProviders of Presenter: " + providerInfo.displayName, null);
            return null;
        }

        InterstitialAdPresenter interstitialAdPresenter =
                presenterFactory.createInterstitialAdPresenter(context.getApplicationContext(), providerInfo, providers);
        if (interstitialAdPresenter == null) {
            LOG.error("Failed to createPresenter for " + providerInfo, null);
            return null;
        }

        return interstitialAdPresenter;
    }

    @Nullable
    public InterstitialAdPresenter createInterstitialAdPresenterByName(
            Context context, String adPresenterName) {
        // Wraps the bare name as an Interstitial AdProviderInfo and delegates, so all gates of the
        // full method apply.
        return createInterstitialAdPresenter(context, new AdProviderInfo(adPresenterName, AdType.Interstitial));
    }

    /**
     * Does not check inited or enabled state. The placement name is placementId only when
     * mvpEnabled and "MVPUseOriginalNativeAdPlacement" is true (its default, also used when no
     * config pair exists); otherwise it is displayName. The view comes from the configured
     * "NativeAdPlacementType" when one is set. When the type is empty or that factory returns
     * null, presenterFactory's default placement is used. The SimpleAdPlacement shares the same
     * name.
     */
    public Pair<NativeAdViewBase, SimpleAdPlacement> createNativeAdPlacementPair(
            Context context, AdProviderInfo providerInfo) {
        NativeAdViewBase naView = null;
        SimpleAdPlacement adPlacement;

        String adPlacementStr;
        if (providerInfo.mvpEnabled) {
            boolean defValue = true;
            // This lookup passes no display name and false, unlike the later lookup for the
            // placement type, which passes displayName and mvpEnabled.
            AdConfigPair configPair = AdConfigHelper.getAdConfig(
                    providerInfo.placementId, null, false);
            if (configPair != null) {
                defValue = configPair.getBoolean("MVPUseOriginalNativeAdPlacement", true);
            }
            if (defValue) {
                adPlacementStr = providerInfo.placementId;
            } else {
                adPlacementStr = providerInfo.displayName;
            }
        } else {
            adPlacementStr = providerInfo.displayName;
        }

        AdConfigPair adConfigPair = AdConfigHelper.getAdConfig(
                providerInfo.placementId, providerInfo.displayName, providerInfo.mvpEnabled);
        String naPresenterType = adConfigPair == null ? null : adConfigPair.getString("NativeAdPlacementType", null);
        if (!TextUtils.isEmpty(naPresenterType)) {
            naView = AdPresenterFactory.createNativeAdView(context, adPlacementStr, naPresenterType);
        }
        if (naView == null) {
            naView = presenterFactory.createNativeAdPlacement(context, adPlacementStr);
        }
        adPlacement = new SimpleAdPlacement(context, adPlacementStr);
        return new Pair<>(naView, adPlacement);
    }

    /**
     * When getOrCreatePreloadedAd is true and a preload exists for this info, the presenter is
     * popped from preloadedAds and reused instead of built. A loaded one is returned only if its
     * loaded provider has not expired; an expired one is destroyed, and a fresh presenter is
     * created below. One still loading is handed over as is. Either way changePresenter rebinds it
     * to the requested info first.
     */
    @Nullable
    public ContainerAdPresenter createNativeAndBannerPresenter(Context context, AdProviderInfo providerInfo,
                                                               boolean getOrCreatePreloadedAd) {
        if (!preCheckBeforeCreatePresenter(providerInfo.placementId)) {
            return null;
        }

        if (getOrCreatePreloadedAd && (AdPresenter.getInstance().isLoaded(providerInfo) || AdPresenter.getInstance().isPreloading(providerInfo))) {
            AdPresenter preloadManager = AdPresenter.getInstance();
            ContainerAdPresenter presenter;
            // Locks the same map monitor that preloadNativeBannerAd uses when storing, and removes
            // the entry inside the lock, so two callers cannot both take one preloaded presenter.
            synchronized (preloadManager.preloadedAds) {
                presenter = preloadManager.preloadedAds.get(providerInfo.displayName);
                if (presenter != null) {
                    preloadManager.preloadedAds.remove(providerInfo.displayName);
                    AdPresenter.logger.debug("Pop up ad presenter: " + providerInfo);
                }
            }
            if (presenter.loaded) {
                // Preloaded. Check time out
                boolean isTimeout = true;
                if (!presenter.loaded) {
                    ContainerAdPresenter.logger.debug("Not loaded. Data is timeout.");
                } else {
                    AdProvider loadedProvider = presenter.getLoadedProvider();
                    if (loadedProvider == null) {
                        ContainerAdPresenter.logger.error("No ad provider is loaded. Data is timeout.", null);
                    } else {
                        isTimeout = loadedProvider.isExpired();
                    }
                }
                if (isTimeout) {
                    LOG.debug("PreloadedAdPresenter is timeout.");
                    presenter.destroy(context);
                } else {
                    LOG.debug("Return preloading or preloaded NativeAndBannerAdPresenter");
                    presenter.changePresenter(context, providerInfo);
                    return presenter;
                }
            } else {
                // Preloading
                LOG.debug("Return preloading or preloaded NativeAndBannerAdPresenter");
                presenter.changePresenter(context, providerInfo);
                return presenter;
            }
        }

        // Fresh path, also reached after an expired preload. Providers get the application
        // context, while the presenter factory gets the caller's context.
        AdProvider[] providers = createAdProviders(context.getApplicationContext(), providerInfo);
        if (providers == null || providers.length <= 0) {
            LOG.error("Failed to get or create adProviders of Presenter: " + providerInfo, null);
            return null;
        }

        ContainerAdPresenter nativeAdPresenter =
                presenterFactory.createNativeAndBannerAdPresenter(context, providerInfo, providers);
        if (nativeAdPresenter == null) {
            LOG.error("Failed to createPresenter for " + providerInfo, null);
            return null;
        }
        return nativeAdPresenter;
    }

    @Nullable
    public ContainerAdPresenter createNativeAndBannerPresenterByName(
            Context context, String adPresenterName) {
        // Passes true, so a by-name request may receive a preloaded or still-preloading presenter.
        return createNativeAndBannerPresenter(context, new AdProviderInfo(adPresenterName, AdType.NativeAndBanner), true);
    }

    /**
     * preCheckBeforeCreatePresenter already covers inited, factory, empty name and enabled state,
     * so no separate enabled check follows here.
     */
    @Nullable
    public RewardedAdPresenter createRewardedVideoPresenter(Context context, String adPresenterName) {
        if (!preCheckBeforeCreatePresenter(adPresenterName)) {
            return null;
        }

        AdProviderInfo providerInfo = new AdProviderInfo(adPresenterName, AdType.RewardedVideo);
        AdProvider[] adProviders = createAdProviders(context.getApplicationContext(), providerInfo);
        if (adProviders == null || adProviders.length <= 0) {
            LOG.error("Failed to get or create adProviders of Presenter: " + providerInfo, null);
            return null;
        }

        RewardedAdPresenter rewardedAdPresenter =
                presenterFactory.createRewardedAdPresenter(context.getApplicationContext(), providerInfo, adProviders);
        if (rewardedAdPresenter == null) {
            LOG.error("Failed to createPresenter for " + providerInfo, null);
            return null;
        }

        return rewardedAdPresenter;
    }

    /**
     * True only when inited, enabled, ready in InterstitialAdManager and not timed out; any failed
     * step short-circuits to false.
     */
    public boolean isInterstitialAdLoaded(Context context, String adPresenterName) {
        if (!inited) {
            LOG.error("Is not inited, return false for isInterstitialAdLoaded", null);
            return false;
        }

        if (!isPresenterEnabled(adPresenterName)) {
            LOG.error("Not enabled. Return false for isInterstitialAdLoaded. AdPresenter: " + adPresenterName, null);
            return false;
        }

        AdProviderInfo providerInfo = new AdProviderInfo(adPresenterName, AdType.Interstitial);
        if (!InterstitialAdManager.getInstance(context).isAdReady(providerInfo)) {
            LOG.debug("Not loaded. AdPresenter: " + providerInfo);
            return false;
        }

        if (InterstitialAdManager.getInstance(context).isAdTimeout(providerInfo)) {
            LOG.debug("Loaded but already timeout. Return false for isInterstitialAdLoaded");
            return false;
        }

        return true;
    }

    /**
     * Ensures the ad config manager is initialized before asking AdConfigHelper whether the name
     * is enabled.
     */
    public boolean isPresenterEnabled(String adPresenterName) {
        if (!inited) {
            LOG.error("Is not inited, return false for isPresenterEnabled", null);
            return false;
        }
        AdConfigManager adConfigManager = AdConfigManager.getInstance();
        adConfigManager.checkInitialized();
        return AdConfigHelper.isAdPresenterEnabled(adPresenterName);
    }

    /**
     * Returns true only when a new load was actually started. It stops if not inited, offline,
     * disabled, barred by the load policy, already loading, or loaded and still fresh. A loaded
     * but timed-out ad records an "ad_timeout_Interstitial" event and is replaced by a new load.
     */
    public boolean loadInterstitialAd(Context context, String adPresenterName) {
        if (!inited) {
            LOG.error("Is not inited, cancel loadInterstitialAd: " + adPresenterName, null);
            return false;
        }

        if (isNetworkUnavailable(context)) {
            LOG.error("Network is not available, cancel preload", null);
            return false;
        }

        if (!isPresenterEnabled(adPresenterName)) {
            LOG.error("Not enabled. Cancel loadInterstitialAd. AdPresenterStr:" + adPresenterName, null);
            return false;
        }

        AdProviderInfo providerInfo = new AdProviderInfo(adPresenterName, AdType.Interstitial);
        if (!AdShowPolicyHelper.shouldShowOnLoad(providerInfo)) {
            LOG.debug(providerInfo + " should not show ads");
            return false;
        }

        // Check whether the interstitial ad is already loading
        AdPresenterManager manager = getInstance();
        String presenterName = providerInfo.displayName;
        boolean isLoading;
        if (!manager.inited) {
            LOG.error("Is not inited, return false for isInterstitialAdLoading", null);
            isLoading = false;
        } else if (!manager.isPresenterEnabled(presenterName)) {
            LOG.error("Not enabled. Return false for isInterstitialAdLoading. AdPresenter: " + presenterName, null);
            isLoading = false;
        } else {
            AdProviderInfo loadingInfo = new AdProviderInfo(presenterName, AdType.Interstitial);
            InterstitialAdPresenter loadingPresenter =
                    InterstitialAdManager.getInstance(context).presenters.get(loadingInfo.displayName);
            if (loadingPresenter != null) {
                isLoading = loadingPresenter.loading;
            } else {
                isLoading = false;
            }
        }
        if (isLoading) {
            LOG.debug(providerInfo + " is already loading.");
            return false;
        }

        if (InterstitialAdManager.getInstance(context).isAdReady(providerInfo)) {
            if (InterstitialAdManager.getInstance(context).isAdTimeout(providerInfo)) {
                EventTracker.getInstance().trackEvent("ad_timeout_Interstitial", null);
                LOG.debug(providerInfo + " is already loaded but timeout. Load new ads again");
            } else {
                LOG.debug(providerInfo + " is already loaded and not time out. Don't load again.");
                return false;
            }
        }

        InterstitialAdManager adManager = InterstitialAdManager.getInstance(context);
        InterstitialAdManager.LOG.debug("==> loadAd, adPresenter:" + providerInfo);
        InterstitialAdPresenter oldPresenter = adManager.presenters.get(providerInfo.displayName);
        if (oldPresenter != null) {
            // The callback is cleared before destroy, so events from the discarded presenter no
            // longer reach the manager's listener. Removing it keeps the map from holding a
            // destroyed presenter if creation below fails.
            oldPresenter.callback = null;
            oldPresenter.destroy(adManager.context);
            adManager.presenters.remove(providerInfo.displayName);
        }
        InterstitialAdPresenter newPresenter = getInstance().createInterstitialAdPresenter(adManager.context, providerInfo);
        if (newPresenter == null) {
            InterstitialAdManager.LOG.error("Create adPresenter failed, adPresenterEntity:" + providerInfo, null);
            return false;
        }

        newPresenter.callback = adManager.new PresenterAdListener(newPresenter);
        // Defaults to false when there is no global config, and to true when the config exists
        // without the key. So a current activity is used for loading unless config turns it off or
        // no activity is current.
        boolean useTopActivity = false;
        ConfigSection adsConfig = AdConfigHelper.getGlobalConfig();
        if (adsConfig != null) {
            useTopActivity = adsConfig.getBoolean("UseTopActivityToLoadInterstitialAd", true);
        }
        if (useTopActivity && AppStateController.getInstance().currentActivity != null) {
            newPresenter.loadAd(AppStateController.getInstance().currentActivity);
        } else {
            newPresenter.loadAd(adManager.context);
        }
        // Stored only after loadAd was called, so the loading check above finds this presenter on
        // the next call.
        adManager.presenters.put(providerInfo.displayName, newPresenter);

        return true;
    }

    /**
     * Order matters: not inited returns false quietly before the factory check, so the throw
     * happens only once inited is true. An empty name or a disabled presenter returns false. The
     * final answer is true when ads must always show; otherwise it is the negation of the
     * never-show setting. For example, always=false and never=true gives false.
     */
    public final boolean preCheckBeforeCreatePresenter(String adPresenterName) {
        if (!inited) {
            LOG.warn("Is not inited, return null", null);
            return false;
        }

        if (presenterFactory == null) {
            throw new IllegalArgumentException("AdPresenterFactory must be set.");
        }

        if (TextUtils.isEmpty(adPresenterName)) {
            return false;
        }

        if (!isPresenterEnabled(adPresenterName)) {
            LOG.error("Ad is disabled. AdPresenterStr: " + adPresenterName, null);
            return false;
        }

        boolean result;
        if (AdConfigManager.getInstance().shouldAlwaysShowAds()) {
            result = true;
        } else {
            result = !AdConfigManager.getInstance().shouldNeverShowAd();
        }

        LOG.debug("preCheckBeforeCreateAdPresenter, ret: " + result);
        return result;
    }

    /**
     * Declared for main-thread use. Skips when not inited, disabled, offline, preloading turned
     * off by "PreloadEnabled" (on by default), barred by the load policy, or already preloading or
     * preloaded for this info.
     */
    @MainThread
    public boolean preloadNativeBannerAd(Context context, String nativeAdPresenterName) {
        if (!inited) {
            LOG.error("Is not inited, cancel preloadNativeBannerAd", null);
            return false;
        }

        if (!isPresenterEnabled(nativeAdPresenterName)) {
            LOG.error("Not enabled. Cancel preloadNativeBannerAd. AdPresenterStr:" + nativeAdPresenterName, null);
            return false;
        }

        AdProviderInfo providerInfo = new AdProviderInfo(nativeAdPresenterName, AdType.NativeAndBanner);

        if (isNetworkUnavailable(context)) {
            LOG.error("Network is not available, cancel preload", null);
            return false;
        }

        AdConfigManager adConfigManager = AdConfigManager.getInstance();
        adConfigManager.checkInitialized();
        ConfigSection adsConfig = AdConfigHelper.getGlobalConfig();
        if (adsConfig != null && !adsConfig.getBoolean("PreloadEnabled", true)) {
            LOG.debug("Preload is disabled, cancel preloadNativeBannerAd");
            return false;
        }

        if (!AdShowPolicyHelper.shouldShowOnLoad(providerInfo)) {
            LOG.debug(providerInfo + " should not load by AdLoadShowPolicyHelper, cancel preload");
            return false;
        }

        LOG.debug("preloadNativeBannerAd for " + providerInfo);

        Context appContext = context.getApplicationContext();
        AdPresenter preloadManager = AdPresenter.getInstance();
        if (preloadManager.isPreloading(providerInfo)) {
            AdPresenter.logger.debug(providerInfo + " is preloading, cancel current preload");
            return false;
        }

        if (preloadManager.isLoaded(providerInfo)) {
            AdPresenter.logger.debug(providerInfo + " is preloaded, cancel current preload");
            return false;
        }

        // Passes false so creation never pops an existing preloaded entry; the checks above
        // already ensured none is pending.
        ContainerAdPresenter preloadPresenter = getInstance().createNativeAndBannerPresenter(appContext.getApplicationContext(), providerInfo, false);

        if (preloadPresenter == null) {
            AdPresenter.logger.error("Cannot create AdPresenter for preload. AdPresenterEntity: " + providerInfo, null);
            return false;
        }

        // The listener is attached before loadAd, so any callback fired during loading reaches it.
        preloadPresenter.callback = preloadManager.new PreloadAdListener(appContext, providerInfo);

        preloadPresenter.loadAd(appContext.getApplicationContext());

        // Stored under the map lock that createNativeAndBannerPresenter uses to pop entries.
        synchronized (preloadManager.preloadedAds) {
            preloadManager.preloadedAds.put(providerInfo.displayName, preloadPresenter);
        }

        // Each registered listener is told the display name as soon as preloading starts, not when
        // it finishes.
        for (AdMessageListener listener : preloadManager.listeners) {
            listener.onPreloading(providerInfo.displayName);
        }

        return true;
    }

    /**
     * Unlike the other entry points, the enabled check here uses placementId rather than the name
     * passed in. The show policy decides the final result.
     */
    public boolean shouldShowAd(String adPresenterName, AdType adType) {
        AdProviderInfo providerInfo = new AdProviderInfo(adPresenterName, adType);
        if (!inited) {
            LOG.error("Is not inited, return false for shouldShow", null);
            return false;
        }

        if (!isPresenterEnabled(providerInfo.placementId)) {
            LOG.error("Not enabled, should not Show. AdPresenterStr: " + providerInfo.placementId, null);
            return false;
        }

        return AdShowPolicyHelper.shouldShowOnShow(providerInfo);
    }

    /**
     * The same gates as isInterstitialAdLoaded run first, plus the show policy. A stored presenter
     * bound to a different info is rebound before showing.
     */
    public boolean showInterstitialAd(Context context, String adPresenterName) {
        if (!inited) {
            LOG.error("Is not inited, cancel showInterstitialAd: " + adPresenterName, null);
            return false;
        }

        if (!isPresenterEnabled(adPresenterName)) {
            LOG.error("Not enabled. Cancel showInterstitialAd. AdPresenter: " + adPresenterName, null);
            return false;
        }

        AdProviderInfo providerInfo = new AdProviderInfo(adPresenterName, AdType.Interstitial);
        if (!AdShowPolicyHelper.shouldShowOnShow(providerInfo)) {
            LOG.debug("Should not show by AdLoadShowPolicyHelper. AdPresenter: " + providerInfo);
            return false;
        }

        if (!InterstitialAdManager.getInstance(context).isAdReady(providerInfo)) {
            LOG.warn("Not loaded. Cancel to show.  AdPresenter Entity: " + providerInfo, null);
            return false;
        }

        if (InterstitialAdManager.getInstance(context).isAdTimeout(providerInfo)) {
            LOG.debug("Already timeout. Cancel to show. AdPresenter: " + providerInfo);
            return false;
        }

        InterstitialAdManager adManager = InterstitialAdManager.getInstance(context);
        InterstitialAdManager.LOG.debug("==> showAd, adPresenter: " + providerInfo);
        InterstitialAdPresenter presenter = adManager.presenters.get(providerInfo.displayName);
        if (presenter == null) {
            InterstitialAdManager.LOG.debug(providerInfo + " does not exist in map, cancel show");
            return false;
        }
        if (!presenter.presenterInfo.equals(providerInfo)) {
            presenter.changePresenter(adManager.context, providerInfo);
        }
        // Checked after changePresenter, because rebinding may change what the presenter reports
        // as loaded.
        if (!presenter.isLoaded()) {
            InterstitialAdManager.LOG.debug(providerInfo + " does not loaded, cancel show");
            return false;
        }
        presenter.showAd(context);
        // After showing, the presenter moves from presenters to closingPresenters. isAdReady then
        // no longer finds it, and the next loadInterstitialAd builds a fresh one.
        adManager.closingPresenters.put(providerInfo.displayName, presenter);
        adManager.presenters.remove(providerInfo.displayName);

        return true;
    }

    /**
     * Attached to every native provider by createAdProviders. It gives the same answer for every
     * image type: the global "AdResourcePreloadEnabled" flag, which defaults to false and is also
     * false when there is no global config.
     */
    public static class AdPreloadChecker implements AdTag {

        public AdPreloadChecker() {
        }

        @Override
        public boolean isPreloadEnabled(AdImageType adImageType) {
            AdConfigManager adConfigManager = AdConfigManager.getInstance();
            adConfigManager.checkInitialized();
            ConfigSection adsConfig = AdConfigHelper.getGlobalConfig();
            return adsConfig != null ? adsConfig.getBoolean("AdResourcePreloadEnabled", false) : false;
        }
    }

    /**
     * Callback held in initListeners, with a single no-argument notification.
     */
    public interface InitListener {
        void onInitialized();
    }
}
