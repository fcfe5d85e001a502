package ad.admob;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.appopen.AppOpenAd;
import com.melrilix.videoeditor.ads.InsideLandingActivity;
import com.welvelix.common.ad.admob.AdmobAppOpenAdManager;
import com.welvelix.common.ad.admob.AdmobAppOpenSplashActivity;

import app.analytics.AdAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The app-open splash: InsideLandingActivity waits for the app open ad, shows it, and finishes
 * when the ad is dismissed; without an ad unit it gives up after its wait time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppOpenSplashJobTest {

    @Before
    public void setUp() {
        AdAnalytics.init(RuntimeEnvironment.getApplication());
        // Cleared so each test starts with no loaded ad and sets its own unit ids.
        AdmobAppOpenAdManager.instance = null;
    }

    @Test
    public void showsTheAppOpenAdThenFinishes() throws Exception {
        AdmobAppOpenAdManager manager = AdmobAppOpenAdManager.getInstance();
        // The unit ids are set on the fresh manager before its first load.
        manager.unitIds = new String[]{"ca-app-pub-test/app-open"};
        manager.loadAd(RuntimeEnvironment.getApplication());
        // Idling lets the load result reach the manager on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        AppOpenAd loadedAd = manager.appOpenAd;
        assertNotNull(loadedAd);

        InsideLandingActivity activity = startSplash();
        waitUntilFinishing(activity);

        assertTrue(activity.backToFront);
        // The shown ad was used up when it closed, and the next one was loaded.
        assertNotNull(manager.appOpenAd);
        // A different instance shows that a new ad replaced the one that was shown.
        assertNotSame(loadedAd, manager.appOpenAd);
    }

    @Test
    public void finishesWithoutAnAdWhenNoneLoads() throws Exception {
        AdmobAppOpenAdManager manager = AdmobAppOpenAdManager.getInstance();
        // No ad loads with this unit id (the asserts below check it), so the splash must end on
        // its wait time.
        manager.unitIds = new String[]{""};

        InsideLandingActivity activity = startSplash();
        waitUntilFinishing(activity);

        assertFalse(manager.isAdAvailable());
        assertNull(manager.appOpenAd);
    }

    private static InsideLandingActivity startSplash() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InsideLandingActivity.class);
        // The splash reads this extra, and the test checks it later through backToFront.
        intent.putExtra(AdmobAppOpenSplashActivity.INTENT_KEY_BACK_TO_FRONT, true);
        return Robolectric.buildActivity(InsideLandingActivity.class, intent).setup().get();
    }

    /** Runs the main looper in 200 ms steps while the splash's wait thread polls. */
    static void waitUntilFinishing(InsideLandingActivity activity) throws InterruptedException {
        // At most 200 rounds, about 40 s of looper time and 4 s of real sleep, before the assert
        // fails.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The real sleep gives the splash's polling thread time to run between looper steps.
            Thread.sleep(20);
        }
        assertTrue("splash still showing", activity.isFinishing());
    }
}
