/*
 * Robolectric tests that drive the ads debug pages through their views and check which page each
 * view starts, what the debug message shows and what an ad is told to do. Placements go into the
 * static ConfigManager.values map. setUp adds the test interstitial and native placements before
 * each test. The feeds tests add their own placements, and tearDown removes them. Some tests
 * register a TestAdProviderFactory on the AdPresenterManager singleton, so those tests get
 * recording or silent providers. The main looper runs queued work only when a test idles it, which
 * is how tests let asynchronous loads and posts finish.
 */
package com.welvelix.common.ad.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrilix.videoeditor.main.ui.activity.developer.DeveloperActivity;
import com.welvelix.common.ad.FeedsAdActivity;
import com.welvelix.common.ad.FeedsVideoAdActivity;
import com.welvelix.common.ad.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import ad.AdsTestSetup;
import ad.core.AdPresenterManager;
import ad.provider.AdProvider;
import ad.provider.FeedsAdProvider;
import ad.provider.FeedsVideoAdProvider;
import app.adprovider.ProviderString;
import app.ads.test.TestAdProviderFactory;
import common.config.ConfigManager;
import g.r.a.r.adconfig.SizePair;

/**
 * The developer panel's ads debug pages: its "ads debug" row opens them, and the test ads page
 * loads the I_TEST interstitial and shows it full screen, and the N_TEST native ad in its
 * placement; the feeds rows open the feeds pages (no vendor in the tree serves feeds ads, so they
 * stay empty).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsDebugJobTest {
    private Application app;

    @Before
    public void setUp() {
        // AdsTestSetup.init needs the application, so it is read first; the placements below are
        // put only after init.
        app = RuntimeEnvironment.getApplication();
        AdsTestSetup.init(app);
        ConfigManager.values.put("ads_I_TEST", AdsTestSetup.placement("Test-Interstitial", ""));
        ConfigManager.values.put("ads_N_TEST", AdsTestSetup.placement("Test-Native", ""));
    }

    @After
    public void tearDown() {
        // ConfigManager.values is static and outlives each test, so the feeds placements some
        // tests add are removed here; feedsRowsOpenTheFeedsPages relies on ads_F_Test being
        // absent.
        ConfigManager.values.remove("ads_FV_Test");
        ConfigManager.values.remove("ads_F_Test");
    }

    @Test
    public void testAdsPageLoadsAndShowsAnInterstitial() {
        DeveloperActivity developer = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        // Clicking view 1025 must start AdsDebugActivity, which is then built from the recorded
        // intent so it gets the same extras.
        developer.findViewById(1025).performClick();
        Intent debug = shadowOf(developer).getNextStartedActivity();
        assertEquals(AdsDebugActivity.class.getName(), debug.getComponent().getClassName());
        AdsDebugActivity panel = Robolectric.buildActivity(AdsDebugActivity.class, debug).setup().get();
        panel.findViewById(7).performClick();
        Intent testAds = shadowOf(app).getNextStartedActivity();
        assertEquals(AdsDebugTestAdsActivity.class.getName(), testAds.getComponent().getClassName());

        AdsDebugTestAdsActivity page = Robolectric.buildActivity(AdsDebugTestAdsActivity.class, testAds).setup().get();
        page.findViewById(12).performClick();
        // Advancing the looper clock by 1000 ms lets delayed work from the I_TEST load run before
        // the message is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("onAdLoaded", ((TextView) page.findViewById(R.id.tv_ads_debug_message)).getText().toString());

        page.findViewById(13).performClick();
        // idle runs only the work that is due now without moving the clock, which is enough for
        // showing to start the full-screen page.
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertNotNull(shown);
        assertEquals(TestFullScreenActivity.class.getName(), shown.getComponent().getClassName());
        // The started intent's ad_type extra tells which ad kind was shown; here it must be
        // Interstitial.
        assertEquals("Interstitial", shown.getStringExtra("ad_type"));
    }

    @Test
    public void preloadPageReportsTheNativeAdStateEachSecond() throws Exception {
        AdsDebugTestAdsActivity page = Robolectric.buildActivity(AdsDebugTestAdsActivity.class).setup().get();
        page.findViewById(14).performClick();
        Intent preload = shadowOf(app).getNextStartedActivity();
        assertEquals(AdsPreloadDebugTestActivity.class.getName(), preload.getComponent().getClassName());

        AdsPreloadDebugTestActivity preloadPage = Robolectric.buildActivity(AdsPreloadDebugTestActivity.class, preload).setup().get();
        String shown = preloadPage.messageView.getText().toString();
        // Real sleeps rather than looper idling, because the report comes from a timer thread;
        // waits at most 40 × 50 ms = 2000 ms and stops early once timer is null.
        for (int i = 0; i < 40 && preloadPage.timer != null; i++) {
            Thread.sleep(50);
        }
        // The report is made on a timer thread; a phone lets only the main thread touch the view
        // (CalledFromWrongThreadException), so it reaches the view through the main thread.
        assertEquals(shown, preloadPage.messageView.getText().toString());
        // Only after the main looper runs the posted update does the view change, here to the
        // failed-load text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Failed to load!", preloadPage.messageView.getText().toString());
    }

    @Test
    public void nativeRowShowsTheNativeAdInItsPlacement() {
        AdsDebugTestAdsActivity page = Robolectric.buildActivity(AdsDebugTestAdsActivity.class).setup().get();
        page.findViewById(15).performClick();
        // 2000 ms of looper time lets the N_TEST native ad load and be laid into ad_container
        // before its views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        ViewGroup container = page.findViewById(R.id.ad_container);
        assertTrue(container.getChildCount() > 0);
        TextView title = container.findViewById(R.id.tv_display_name);
        assertEquals("Test AD Title", title.getText().toString());
        assertEquals("Test AD Desc", ((TextView) container.findViewById(R.id.tv_promotion_text)).getText().toString());
    }

    @Test
    public void feedsRowsOpenTheFeedsPages() {
        AdsDebugTestAdsActivity page = Robolectric.buildActivity(AdsDebugTestAdsActivity.class).setup().get();
        page.findViewById(19).performClick();
        Intent feeds = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedsAdActivity.class.getName(), feeds.getComponent().getClassName());
        FeedsAdActivity feedsPage = Robolectric.buildActivity(FeedsAdActivity.class, feeds).setup().get();
        assertNotNull(feedsPage.videoContainer);
        // This test puts no ads_F_Test placement, so the feeds page is built with a null presenter
        // while its container still exists.
        assertEquals(null, feedsPage.presenter);

        page.findViewById(18).performClick();
        Intent feedsVideo = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedsVideoAdActivity.class.getName(), feedsVideo.getComponent().getClassName());
        FeedsVideoAdActivity feedsVideoPage = Robolectric.buildActivity(FeedsVideoAdActivity.class, feedsVideo).setup().get();
        assertNotNull(feedsVideoPage.videoContainer);
    }

    @Test
    public void aClosedFeedsVideoPageDestroysItsAd() {
        ConfigManager.values.put("ads_FV_Test", AdsTestSetup.placement("Test-FeedsVideo", ""));
        // Every method is empty and loadAd never reports a load, so the check below covers an ad
        // that is never loaded.
        FeedsVideoAdProvider provider = new FeedsVideoAdProvider() {
            @Override
            public void pause() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void release() {
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                return false;
            }

            @Override
            public long getTimeoutPeriod() {
                return 0;
            }

            @Override
            public void showAd(Context context) {
            }

            @Override
            public String getAdUnitId() {
                return "";
            }

            @Override
            public void loadAd(Context context) {
            }
        };
        AdPresenterManager.getInstance().registerProviderFactory(new TestAdProviderFactory() {
            @Override
            public AdProvider newAdProvider(Context context, ProviderString providerString, String adUnitId, SizePair adSize) {
                // Only the FeedsVideo sub-key gets the silent provider; any other sub-key falls
                // through to the stock test factory.
                return "FeedsVideo".equals(providerString.providerSubKey) ? provider : super.newAdProvider(context, providerString, adUnitId, adSize);
            }
        });

        // The page runs straight through create to destroy; destroy alone must leave the
        // provider's destroyed flag true.
        Robolectric.buildActivity(FeedsVideoAdActivity.class).setup().pause().stop().destroy();
        assertTrue(provider.destroyed);
    }

    @Test
    public void aFeedsPageBackFromAPauseResumesItsAdAndReleasesItWhenClosed() {
        // Trace: setup ends in resume, giving show; pause gives pause; resume gives show; the
        // second pause gives pause; stop and destroy give release.
        assertEquals("show pause show pause release ", pausedResumedAndClosed(FeedsAdActivity.class, "ads_F_Test", "Feeds"));
    }

    @Test
    public void aFeedsVideoPageBackFromAPauseResumesItsAdAndReleasesItWhenClosed() {
        assertEquals("show pause show pause release ", pausedResumedAndClosed(FeedsVideoAdActivity.class, "ads_FV_Test", "FeedsVideo"));
    }

    /** Opens the page with a loaded ad, pauses, resumes and closes it; returns the ad's calls. */
    private String pausedResumedAndClosed(Class<? extends Activity> page, String placement, String subKey) {
        StringBuilder calls = new StringBuilder();
        // The placement is named Test- plus the same sub-key the factory matches below, so the
        // page's ad comes from one of the recording providers.
        ConfigManager.values.put(placement, AdsTestSetup.placement("Test-" + subKey, ""));
        AdPresenterManager.getInstance().registerProviderFactory(new TestAdProviderFactory() {
            @Override
            public AdProvider newAdProvider(Context context, ProviderString providerString, String adUnitId, SizePair adSize) {
                // Both branches record identically; two are needed because the feeds page and the
                // feeds video page ask for different provider types.
                return "Feeds".equals(providerString.providerSubKey) ? new FeedsAdProvider() {
                    @Override public void pause() { calls.append("pause "); }
                    @Override public void onShow() { calls.append("show "); }
                    @Override public void release() { calls.append("release "); }
                    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return false; }
                    @Override public long getTimeoutPeriod() { return 0; }
                    @Override public void showAd(Context context) { }
                    @Override public String getAdUnitId() { return ""; }
                    // Reporting the load synchronously marks the ad loaded without any looper
                    // time, so the lifecycle calls below reach a loaded ad.
                    @Override public void loadAd(Context context) { callback.onAdLoaded(); }
                    // Returns the providerString this factory call received, so the provider
                    // reports the placement config it was created for.
                    @Override public ProviderString getAdConfig() { return providerString; }
                } : "FeedsVideo".equals(providerString.providerSubKey) ? new FeedsVideoAdProvider() {
                    @Override public void pause() { calls.append("pause "); }
                    @Override public void onShow() { calls.append("show "); }
                    @Override public void release() { calls.append("release "); }
                    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return false; }
                    @Override public long getTimeoutPeriod() { return 0; }
                    @Override public void showAd(Context context) { }
                    @Override public String getAdUnitId() { return ""; }
                    @Override public void loadAd(Context context) { callback.onAdLoaded(); }
                    @Override public ProviderString getAdConfig() { return providerString; }
                } : super.newAdProvider(context, providerString, adUnitId, adSize);
            }
        });
        // The order matters: a second pause after resume shows whether a resumed page pauses its
        // ad again before release.
        Robolectric.buildActivity(page).setup().pause().resume().pause().stop().destroy();
        // Every call appends its word with a trailing space, so the result ends with a space, as
        // the expected strings do.
        return calls.toString();
    }
}
