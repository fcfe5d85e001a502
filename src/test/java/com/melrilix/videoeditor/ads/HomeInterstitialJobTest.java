package com.melrilix.videoeditor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;
import com.melrilix.videoeditor.main.ui.activity.ToolboxActivity;
import com.welvelix.common.ad.debug.TestFullScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ad.AdsTestSetup;
import ad.core.AdPresenterManager;
import app.billing.LicenseManager;
import app.billing2.ReviewPeriodChecker;
import common.config.ConfigManager;
import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * An interstitial before a home screen action: the home screen preloads I_MainPage, a tap on the
 * toolbox entry shows it full screen, and the toolbox opens once the ad is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeInterstitialJobTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdsTestSetup.init(app);
        // Review-period or licence state left by another test would change whether the ad is
        // shown.
        ReviewPeriodChecker.instance = null;
        LicenseManager.instance = null;
        // I_MainPage is pointed at the test interstitial, whose screen is TestFullScreenActivity.
        ConfigManager.values.put("ads_I_MainPage", AdsTestSetup.placement("Test-Interstitial", ""));
    }

    @After
    public void tearDown() {
        ConfigManager.values.remove("ads_I_MainPage");
    }

    @Test
    public void theToolboxOpensAfterTheInterstitialCloses() {
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        // One second for the home screen to preload the ad.
        idle(1000);
        // Activities started by the home screen's setup are drained, so the next one read comes
        // from the tap.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }

        home.findViewById(R.id.bk1).performClick();
        // Time for the tap to reach the ad's show.
        idle(1500);
        Intent shown = shadowOf(home).getNextStartedActivity();
        assertNotNull(shown);
        assertEquals(TestFullScreenActivity.class.getName(), shown.getComponent().getClassName());
        // The toolbox waits for the ad to close.
        assertNull(shadowOf(home).getNextStartedActivity());

        // The ad screen is built from the recorded intent so its close button can be pressed.
        TestFullScreenActivity ad = Robolectric.buildActivity(TestFullScreenActivity.class, shown).setup().get();
        ad.findViewById(com.welvelix.common.ad.R.id.btn_close).performClick();
        // The close callback reaches the home screen through the main looper.
        idle(100);

        assertEquals(ToolboxActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The shown ad is used up: the next tap waits for a newly loaded one.
        assertFalse(AdPresenterManager.getInstance().isInterstitialAdLoaded(home, "I_MainPage"));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
