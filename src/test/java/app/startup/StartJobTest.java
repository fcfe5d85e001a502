package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.melrilix.videoeditor.main.ui.activity.FirstOpenActivity;
import com.melrilix.videoeditor.main.ui.activity.LandingActivity;
import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Opening the app: the splash hands on to the first-open page on the first run and to the home
 * screen after that; the first-open page's start button opens the home screen once.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    /**
     * Builds the splash and lets its countdown run out within 5 s of looper time. The splash must
     * finish itself and name the next page.
     */
    private static Intent runSplash() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(landing.isFinishing());
        return shadowOf(landing).getNextStartedActivity();
    }

    /**
     * Fresh preferences mean a first run.
     */
    @Test
    public void firstRunWaitsOutTheCountdownThenOpensFirstOpen() {
        Intent next = runSplash();
        assertEquals(FirstOpenActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterRunsOpenTheHomeScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes both values before the splash reads them: a launch count above one, and
        // the first-open page already shown.
        context.getSharedPreferences("main", Context.MODE_PRIVATE).edit()
                .putInt("launch_times", 3).putBoolean("is_shown_first_open_page", true).commit();
        Intent next = runSplash();
        assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashTurnedWhileShowingOpensTheNextPageOnce() {
        org.robolectric.android.controller.ActivityController<LandingActivity> controller =
                Robolectric.buildActivity(LandingActivity.class).setup();
        // At 200 ms the countdown is still running when the splash is rebuilt.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        // the phone is turned: the splash is made anew, and the first one is destroyed
        controller.recreate();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        // Every started page is drained and counted. A count of 2 means the destroyed splash's
        // countdown still fired.
        int started = 0;
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            started++;
        }
        assertEquals(1, started);
    }

    @Test
    public void startButtonOpensHomeAndIsNotShownAgain() {
        FirstOpenActivity firstOpen = Robolectric.buildActivity(FirstOpenActivity.class).setup().get();
        firstOpen.findViewById(R.id.btn_first_open_start).performClick();

        Intent next = shadowOf(firstOpen).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());
        assertTrue(firstOpen.isFinishing());
        // The flag is stored so the next launch goes straight to the home screen.
        assertTrue(firstOpen.getSharedPreferences("main", Context.MODE_PRIVATE)
                .getBoolean("is_shown_first_open_page", false));
        ShadowLooper.idleMainLooper(Duration.ofSeconds(1).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
