package com.melrilix.videoeditor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.alvaza.AlvaZa;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.welvelix.common.ad.debug.TestFullScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import ad.AdsTestSetup;
import app.billing2.ReviewPeriodChecker;
import common.config.ConfigManager;
import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The interstitial on leaving the editor: the editor preloads I_EditPageExit, back asks to leave,
 * "yes" shows the preparing dialog and then the ad full screen, and the editor leaves once it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class EditExitInterstitialJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The ad manager is set up before any screen asks it for a placement.
        AdsTestSetup.init(app);
        ReviewPeriodChecker.instance = null;
        // I_EditPageExit is pointed at the test interstitial, whose screen is
        // TestFullScreenActivity.
        ConfigManager.values.put("ads_I_EditPageExit", AdsTestSetup.placement("Test-Interstitial", ""));
        AlvaZa.initialize(app, null, null);
        // The editor needs storage permission to read the picture.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        ConfigManager.values.remove("ads_I_EditPageExit");
    }

    @Test
    public void leavingTheEditorShowsTheInterstitialFirst() throws Exception {
        // A real 64x48 PNG gives the editor media it can open.
        File picture = folder.newFile("a.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEntry.editMedia(host, new ArrayList<>(Collections.singletonList(picture.getAbsolutePath())), true, 1);
        // Robolectric only records the started editor, so it is built from that intent.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // One second of main-looper time for the editor to preload the ad.
        idle(1000);
        // Activities started during the editor's setup are drained, so the next one read is the
        // ad.
        while (shadowOf(edit).getNextStartedActivity() != null) {
        }

        edit.onBackPressed();
        idle(100);
        DialogFragment dialog = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("ExitDialog_VideoEditActivity");
        assertNotNull(dialog);
        dialog.requireDialog().findViewById(R.id.tv_exit_positive).performClick();
        // Time for the preparing dialog to give way to the ad.
        idle(1100);
        Intent shown = shadowOf(edit).getNextStartedActivity();
        assertNotNull(shown);
        assertEquals(TestFullScreenActivity.class.getName(), shown.getComponent().getClassName());
        // The editor stays until the ad is closed.
        assertFalse(edit.isFinishing());

        // The ad screen is built from the recorded intent so its close button can be pressed.
        TestFullScreenActivity ad = Robolectric.buildActivity(TestFullScreenActivity.class, shown).setup().get();
        ad.findViewById(com.welvelix.common.ad.R.id.btn_close).performClick();
        // the editor ends its project on a pool thread before it leaves
        for (int i = 0; i < 100 && !edit.isFinishing(); i++) {
            idle(100);
            // The real sleep lets the pool thread run; idling the looper alone wouldn't advance
            // it. 100 rounds of 20 ms give about 2 s.
            Thread.sleep(20);
        }
        assertTrue(edit.isFinishing());
    }

    /**
     * Advances the paused main looper's clock and runs whatever falls due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
