/*
 * Checks how AdPresenterManager turns a placement's config into providers and how an interstitial
 * presenter walks through them. setUp registers the Facebook factory and stores the I_Flow config
 * in ConfigManager.values under "ads_" plus the placement name. Each test builds providers or a
 * presenter from such a config and asserts on their type, count and order. The loading tests idle
 * the main looper so that posted callbacks run before the checks.
 */
package ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import ad.AdsTestSetup;
import ad.provider.AdProvider;
import ad.provider.NativeAdProvider;
import ads.presenter.AdType;
import ads.presenter.InterstitialAdPresenter;
import app.adprovider.AdProviderInfo;
import app.ads.facebook.FacebookAdProviderFactory;
import app.ads.facebook2.FacebookInterstitialAdProvider;
import app.ads.test.TestInterstitialAdProvider;
import app.ads.test.TestNativeAdProvider;
import common.config.ConfigManager;
import g.r.a.r.adconfig.AdPreferences;

/**
 * A placement's providers come from its config (Flow, then each provider's ProviderType); loading
 * falls through to the next provider when one fails; the local test mode replaces them with one
 * test provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdProviderFlowTest {
    private Application app;
    private AdPresenterManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The Facebook factory is added to the manager from AdsTestSetup.init so that "Facebook-"
        // provider types in the config have a factory to build them.
        manager = AdsTestSetup.init(app);
        manager.registerProviderFactory(new FacebookAdProviderFactory());
        ConfigManager.values.put("ads_VendorInitData", "{\"Test\":{},\"Facebook\":{}}");
        // Flow lists fb before t, so the providers come out in that order. "unused" has a provider
        // entry but is not in Flow and so yields no provider, which is why the count below is two.
        ConfigManager.values.put("ads_I_Flow", "{\"Enabled\":true,\"Flow\":[\"fb\",\"t\"],\"Providers\":{"
                + "\"fb\":{\"ProviderType\":\"Facebook-Interstitial\",\"\":\"fail\"},"
                + "\"t\":{\"ProviderType\":\"Test-Interstitial\"},"
                + "\"unused\":{\"ProviderType\":\"Test-Native\"}}}");
    }

    private static AdProviderInfo interstitial(String placement) {
        return new AdProviderInfo(placement, AdType.Interstitial);
    }

    @Test
    public void providersFollowTheFlowOrder() {
        AdProvider[] providers = manager.createAdProviders(app, interstitial("I_Flow"));

        assertEquals(2, providers.length);
        assertTrue(providers[0] instanceof FacebookInterstitialAdProvider);
        assertTrue(providers[1] instanceof TestInterstitialAdProvider);
        // The provider keeps the key of its Flow entry as its providerId.
        assertEquals("fb", providers[0].getAdConfig().providerId);
    }

    @Test
    public void vendorsWithoutAFactoryOrFlowGiveNoProvider() {
        ConfigManager.values.put("ads_I_Other", AdsTestSetup.placement("Tapjoy-Interstitial", ""));
        // Tapjoy has no registered factory, so the manager returns an empty array. A config
        // without Flow returns null instead, and the two results differ.
        assertEquals(0, manager.createAdProviders(app, interstitial("I_Other")).length);

        ConfigManager.values.put("ads_I_NoFlow", "{\"Enabled\":true}");
        assertNull(manager.createAdProviders(app, interstitial("I_NoFlow")));
    }

    @Test
    public void loadingFallsThroughToTheNextProvider() {
        InterstitialAdPresenter presenter = manager.createInterstitialAdPresenter(app, interstitial("I_Flow"));
        presenter.loadAd(app);
        // Idling one simulated second lets the first provider's failure and the second provider's
        // load both finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertTrue(presenter.isLoaded());
        // Index 1 is "t": the presenter moved past fb to the test provider.
        assertEquals(1, presenter.providerIndex);
        assertTrue(presenter.getLoadedProvider() instanceof TestInterstitialAdProvider);
    }

    @Test
    public void aFailedNativeReloadIsNotReportedUsable() {
        ConfigManager.values.put("ads_N_Reload", AdsTestSetup.placement("Test-Native", ""));
        NativeAdProvider provider = (NativeAdProvider) manager.createAdProviders(app,
                new AdProviderInfo("N_Reload", AdType.NativeAndBanner))[0];
        provider.loadAd(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(provider.isExpired());

        // The second load is failed by hand through the provider's own listener, without idling,
        // to check that the earlier success is no longer counted.
        provider.loadAd(app);
        ((NativeAdProvider.NativeAdEventHandler) provider.adListener).onAdFailed("No fill");

        assertTrue(provider.isExpired());
    }

    @Test
    public void localTestModeUsesOneTestProviderOfTheFirstType() {
        // With this preference on, the Admob type in the config below is not built; the provider
        // comes from the test vendor instead.
        AdPreferences.putBoolean(app, "local_test_mode_enabled", true);
        ConfigManager.values.put("ads_N_Flow", AdsTestSetup.placement("Admob-Native", ""));

        AdProvider[] providers = manager.createAdProviders(app, new AdProviderInfo("N_Flow", AdType.NativeAndBanner));

        assertEquals(1, providers.length);
        assertTrue(providers[0] instanceof TestNativeAdProvider);
        // The first type in I_Flow is Facebook-Interstitial, so local test mode gives a test
        // interstitial provider there too.
        assertTrue(manager.createAdProviders(app, interstitial("I_Flow"))[0] instanceof TestInterstitialAdProvider);
    }
}
