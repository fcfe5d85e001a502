package ad;

import android.app.Application;

import ad.core.AdLifecycleDispatcher;
import ad.core.AdPresenterManager;
import ad.core.InterstitialAdManager;
import app.ads.test.TestAdProviderFactory;
import app.analytics.AdAnalytics;
import app.rewardads.AdPlacementFactory;
import app.rewardads.AppAdSettings;
import common.config.ConfigManager;
import g.r.a.r.adconfig.AdConfigManager;

/**
 * Sets the ad stack up as the app's initializer does (settings, placement factory, provider
 * factories), with remote config values given by the test, and the test ad vendor.
 */
public final class AdsTestSetup {
    private AdsTestSetup() {
    }

    /** A placement config: enabled, served by one provider of the given type ("Test-Interstitial"). */
    public static String placement(String providerType, String extra) {
        // When given, extra must end with a comma, for example "\"Interval\":1000,". An empty
        // extra gives just Enabled, Flow and Providers.
        return "{\"Enabled\":true," + extra + "\"Flow\":[\"p1\"],\"Providers\":{\"p1\":{\"ProviderType\":\"" + providerType + "\"}}}";
    }

    public static AdPresenterManager init(Application application) {
        AdAnalytics.init(application);
        // Only the Test vendor is declared. Tests that use other vendors put their own value after
        // init.
        ConfigManager.values.put("ads_VendorInitData", "{\"Test\":{}}");
        ConfigManager.values.put("ads_Config", "{}");
        ConfigManager.ready = true;
        // Each singleton is cleared before its getInstance, so every test builds fresh managers on
        // its own application instead of a previous test's.
        AdConfigManager.instance = null;
        AdConfigManager.getInstance().dataProvider = new AppAdSettings(application);
        AdLifecycleDispatcher.instance = null;
        InterstitialAdManager.instance = null;
        app.preload.AdPresenter.instance = null;
        AdPresenterManager.instance = null;
        AdPresenterManager manager = AdPresenterManager.getInstance();
        manager.presenterFactory = new AdPlacementFactory();
        manager.registerProviderFactory(new TestAdProviderFactory());
        // This is set by hand after the factories are registered, so the manager is usable without
        // further start-up.
        manager.inited = true;
        return manager;
    }
}
