package app.appupdate;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;
import com.welvelix.common.appupdate.UpdateController;
import com.welvelix.common.ui.activity.MarketUrlRedirectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import common.config.ConfigManager;

/**
 * The update prompt: the home screen's start shows the update dialog for a newer version in the
 * remote config; the running version or a version the user skipped shows nothing; the daily
 * prompt shows once a day has passed since the last check.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {
    private FragmentActivity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(MarketUrlRedirectActivity.class,
                new Intent().putExtra("OriginalUrl", "https://promo.example/app")).setup().get();
        ConfigManager.ready = true;
    }

    private static void offerVersion(long versionCode) {
        ConfigManager.values.put("com_AppUpdate", "{\"LatestVersionCode\":" + versionCode
                + ",\"LatestVersionName\":\"9.0\",\"LatestVersionUpdateMode\":\"OpenUrl\","
                + "\"LatestVersionOpenUrl\":\"market://details?id=com.example\",\"LatestVersionDescriptions\":[\"Faster export\"]}");
    }

    private Object updateDialog() {
        UpdateController.getInstance().checkUpdate(host);
        ShadowLooper.idleMainLooper();
        return host.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment");
    }

    @Test
    public void homeOffersANewerVersion() {
        offerVersion(9000);
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment"));
    }

    @Test
    public void runningVersionShowsNothing() {
        offerVersion(2071);
        assertNull(updateDialog());
    }

    @Test
    public void skippedVersionShowsNothing() {
        offerVersion(9000);
        UpdateController.getInstance().prefs.putLong(host, "SkippedLatestVersionCode", 9000);
        assertNull(updateDialog());
    }

    @Test
    public void dailyPromptShowsADayAfterTheLastCheckThoughTheAppOpenedInBetween() throws InterruptedException {
        offerVersion(9000);
        // The last check was a day ago less three seconds; the app opens now, and again three and a half seconds later.
        UpdateController.getInstance().prefs.putLong(host, "LastCheckTime", System.currentTimeMillis() - 24 * 60 * 60 * 1000L + 3000);
        assertNull(updateDialog());
        Thread.sleep(3500);
        assertNotNull(updateDialog());
    }
}
