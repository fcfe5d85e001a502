/*
 * Each test writes a placement config into ConfigManager.values and asks
 * AdShowPolicyHelper.shouldShowOnShow twice: first with a state that blocks the show, then with
 * one that clears it. Past shows are recorded as times in the past rather than waited for. The
 * install time comes from a field that the fake tracker returns, so a test can move it between
 * checks. The last test checks how an MVP placement's config merges with its presenter's config.
 */
package ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ads.presenter.AdType;
import app.adprovider.AdProviderInfo;
import common.config.ConfigManager;
import g.r.a.r.adconfig.AdConfigManager;
import g.r.a.r.adconfig.AdPreferences;
import g.r.a.r.adconfig.ConfiguredAdShowTracker;

/**
 * The rules that decide whether a placement's ad may load and show: enabled flag, the interval
 * since its last show, the global interstitial interval, the delay after a fresh install, the
 * interval after other placements, and the always-show switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdShowPolicyTest {
    private Application app;
    private long installTime;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Values from other tests are cleared and the config is marked ready, so each test sees
        // only what it puts in.
        ConfigManager.values.clear();
        ConfigManager.ready = true;
        // The default install time is one hour ago; tests that need another age change this field.
        installTime = System.currentTimeMillis() - 3600_000L;
        // Dropping the singleton makes getInstance build a fresh manager for this test before the
        // tracker is swapped in.
        AdConfigManager.instance = null;
        AdConfigManager.getInstance().dataProvider = new ConfiguredAdShowTracker(app) {
            @Override
            public String getAdKey() {
                return "US";
            }

            @Override
            public long getInstallTime() {
                return installTime;
            }

            @Override
            public boolean isNeverShowAds() {
                return false;
            }
        };
    }

    private static AdProviderInfo interstitial(String placement) {
        return new AdProviderInfo(placement, AdType.Interstitial);
    }

    /**
     * Records a show that happened millis ago; e.g. 30_000 means 30 seconds before now.
     */
    private void shownAgo(String placement, long millis) {
        AdConfigManager.getInstance().recordShowTime(interstitial(placement), System.currentTimeMillis() - millis);
    }

    @Test
    public void disabledOrUnknownPlacementsNeverShow() {
        ConfigManager.values.put("ads_I_Off", "{\"Enabled\":false}");
        assertFalse(AdShowPolicyHelper.shouldShowOnShow(interstitial("I_Off")));
        // An unknown placement has no config at all and is treated like a disabled one.
        assertFalse(AdShowPolicyHelper.shouldShowOnShow(interstitial("I_Unknown")));
        assertFalse(AdConfigHelper.isAdPresenterEnabled("I_Unknown"));
    }

    @Test
    public void waitsThePlacementsIntervalAfterItsLastShow() {
        ConfigManager.values.put("ads_I_Main", "{\"Enabled\":true,\"Interval\":60000}");
        assertTrue(AdShowPolicyHelper.shouldShowOnShow(interstitial("I_Main")));

        // 30 s since the last show is under the 60 s interval; the 90 s below is past it.
        shownAgo("I_Main", 30_000);
        assertFalse(AdShowPolicyHelper.shouldShowOnShow(interstitial("I_Main")));

        shownAgo("I_Main", 90_000);
        assertTrue(AdShowPolicyHelper.shouldShowOnShow(interstitial("I_Main")));
    }

    @Test
    public void waitsTheGlobalIntervalBetweenAnyInterstitials() {
        ConfigManager.values.put("ads_I_Main", "{\"Enabled\":true}");
        // The global interval is set per placement and written as a string. At 120 s here, a show
        // 60 s ago blocks and one 180 s ago does not.
        ConfigManager.values.put("ads_Config", "{\"GlobalInterstitialInterval\":{\"I_Main\":\"120000\"}}");
        AdPreferences.putLong(app, "interstitial_ad_last_show_time", System.currentTimeMillis() - 60_000);
        assertFalse(AdShowPolicyHelper.shouldShowOnShow(interstitial("I_Main")));

        AdPreferences.putLong(app, "interstitial_ad_last_show_time", System.currentTimeMillis() - 180_000);
        assertTrue(AdShowPolicyHelper.shouldShowOnShow(interstitial("I_Main")));
    }

    @Test
    public void waitsTheDelayAfterAFreshInstall() {
        ConfigManager.values.put("ads_I_Main", "{\"Enabled\":true,\"DelaySinceFreshInstall\":7200000}");
        assertFalse(AdShowPolicyHelper.shouldShowOnShow(interstitial("I_Main")));

        // Three hours since install passes the two-hour delay; the default one hour did not.
        installTime = System.currentTimeMillis() - 3 * 3600_000L;
        assertTrue(AdShowPolicyHelper.shouldShowOnShow(interstitial("I_Main")));
    }

    @Test
    public void waitsTheIntervalAfterAnotherPlacementShowed() {
        ConfigManager.values.put("ads_I_Main", "{\"Enabled\":true,\"IntervalBetweenOtherAds\":{\"I_Edit\":60000}}");
        // I_Edit shown 10 s ago is within the 60 s that I_Main must wait after it; 70 s ago is
        // not.
        shownAgo("I_Edit", 10_000);
        assertFalse(AdShowPolicyHelper.shouldShowOnShow(interstitial("I_Main")));

        shownAgo("I_Edit", 70_000);
        assertTrue(AdShowPolicyHelper.shouldShowOnShow(interstitial("I_Main")));
    }

    @Test
    public void alwaysShowSwitchSkipsTheRules() {
        ConfigManager.values.put("ads_I_Main", "{\"Enabled\":true,\"Interval\":60000}");
        shownAgo("I_Main", 1_000);
        assertFalse(AdShowPolicyHelper.shouldShowOnShow(interstitial("I_Main")));

        // Once this preference is on, the same blocked case passes.
        AdPreferences.putBoolean(app, "always_show_ads", true);
        assertTrue(AdShowPolicyHelper.shouldShowOnShow(interstitial("I_Main")));
    }

    @Test
    public void mvpPlacementsReadTheirPresenterAndFallBackToItsConfig() {
        ConfigManager.values.put("ads_I_Main", "{\"Enabled\":true,\"MVPEnabled\":true,\"MVPAdPresenter\":\"I_Shared\",\"Interval\":1000}");
        ConfigManager.values.put("ads_I_Shared", "{\"Enabled\":true,\"Interval\":5000,\"OneProviderModeEnabled\":true}");

        AdProviderInfo info = interstitial("I_Main");
        // The AdProviderInfo already takes the presenter name and the MVP flag from the config of
        // I_Main.
        assertEquals("I_Shared", info.displayName);
        assertTrue(info.mvpEnabled);
        AdConfigPair config = AdConfigHelper.getAdConfig(info.placementId, info.displayName, info.mvpEnabled);
        // I_Main's own Interval of 1000 wins over I_Shared's 5000. OneProviderModeEnabled is set
        // only by I_Shared and is read from there.
        assertEquals(1000, config.getLong("Interval", 0));
        assertTrue(config.getBoolean("OneProviderModeEnabled", false));
        // a key neither config sets gives the caller's default
        assertEquals("Native_1", config.getString("NativeLayoutType", "Native_1"));
        // The default array of one entry comes back unchanged.
        assertEquals(1, config.getStringArray("HighlightVendorList", new String[]{"Admob"}).length);
    }
}
