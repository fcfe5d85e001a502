package ad.admob;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melrilix.videoeditor.ads.InsideLandingActivity;
import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;
import com.welvelix.common.AppStateController;
import com.welvelix.common.ad.admob.AdmobAppOpenAdManager;
import com.welvelix.common.ad.admob.AdmobAppOpenSplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import ad.core.AdPresenterManager;
import app.startup.lifecycle.AppInitializer;
import common.config.ConfigManager;

/**
 * The app-open ad when the app comes back to the front: going to the background loads the app
 * open ad, and coming back from the home screen opens the app-open splash over it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenBackToFrontJobTest {
    private Application app;

    /** The ad stack is set up again on this test's application, as the app's start does. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The back-to-front placement is enabled and given one unit id before the initializer
        // reads the config.
        ConfigManager.values.put("ads_O_AppBackToFront", "{\"Enabled\":true}");
        ConfigManager.values.put("ads_AppOpenAdUnitIds", "[\"ca-app-pub-test/app-open\"]");
        // Cleared so that onRemoteConfigReady builds these singletons again on this test's
        // application.
        AdPresenterManager.instance = null;
        AppStateController.instance = null;
        AdmobAppOpenAdManager.instance = null;
        new AppInitializer().onRemoteConfigReady(app);
    }

    /** The controller stays a process lifecycle observer: later tests' activities don't reach it. */
    @After
    public void tearDown() {
        AppStateController.getInstance().application = null;
        // The keys are removed so later tests don't see these placements.
        ConfigManager.values.remove("ads_O_AppBackToFront");
        ConfigManager.values.remove("ads_AppOpenAdUnitIds");
    }

    @Test
    public void comingBackToTheFrontOpensTheAppOpenSplash() {
        ActivityController<MainActivityNew> home = Robolectric.buildActivity(MainActivityNew.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // The process lifecycle reports the app in the background, then in front again.
        home.pause().stop();
        // Moving the activity to the background does not reach the controller, so its onStop is
        // called as the process lifecycle would call it.
        AppStateController.getInstance().onStop();
        // Thirty seconds of looper time lets the load that starts on going to the background
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // An ad must be ready before coming back, or the splash would have nothing to show.
        assertTrue(AdmobAppOpenAdManager.getInstance().isAdAvailable());

        home.restart().start().resume();
        // onStart is called after the activity resumes, matching the order of the process
        // lifecycle.
        AppStateController.getInstance().onStart();

        assertNotNull(startedSplash(home.get()));
    }

    private static Intent startedSplash(MainActivityNew activity) {
        Intent intent;
        // Started intents are read in order until the splash turns up, and other starts are
        // skipped.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // The class and the back-to-front extra must both match. A splash started without the
            // extra does not count.
            if (InsideLandingActivity.class.getName().equals(intent.getComponent().getClassName())
                    && intent.getBooleanExtra(AdmobAppOpenSplashActivity.INTENT_KEY_BACK_TO_FRONT, false)) {
                return intent;
            }
        }
        // Null when nothing matched, which fails the assertNotNull in the test.
        return null;
    }
}
