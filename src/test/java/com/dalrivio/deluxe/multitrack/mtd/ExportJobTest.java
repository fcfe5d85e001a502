/*
 * Tests the editor's size panel and its export settings sheet on Robolectric, through the shared
 * Editor helpers that open an EditActivity on a file in a temporary folder and let queued work
 * settle. openSheet prepares the SDK configuration, points exports at an empty "out" folder and
 * stores a resolution index in preferences before tapping. The tests then count refusal dialogs,
 * broadcasts and started activities. The SDK configuration objects are captured when the test
 * object is built and restored after each test, because both SDK services are process-wide
 * singletons.
 */
package com.dalrivio.deluxe.multitrack.mtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.fragment.edit.SettingFragment;
import com.dalrivio.deluxe.multitrack.ui.edit.ListSeekBarView;
import com.melrilix.videoeditor.main.ui.activity.SaveResultActivity;
import com.melrilix.videoeditor.main.ui.fragment.ExportProUpdateDialogFragment;
import com.melrilix.videoeditor.main.ui.fragment.ExportVideoSettingFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.billing2.AppConfig;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Export from the editor: tapping export shows the export settings sheet; its save exports at the
 * chosen resolution, and the engine's licence (no key in this app) refuses the export, so the
 * editor says the save failed, leaves no file behind and opens no result page. Pro choices of a
 * free user open the upgrade offer instead of exporting.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit builds a new instance per test, so these are the configurations in place before that
     * test ran.
     */
    private final com.dalrivio.deluxe.multitrack.manager.ExportConfiguration export = SdkEntry.getSdkService().getExportConfig();
    private final com.dalrivio.deluxe.multitrack.manager.UIConfiguration ui = SdkEntry.getSdkService().getUIConfig();
    private final com.dalrivio.api.manager.ExportConfiguration baseExport = BaseSdkEntry.getSdkService().getExportConfig();
    private final com.dalrivio.api.manager.UIConfiguration baseUi = BaseSdkEntry.getSdkService().getUIConfig();

    @After
    public void tearDown() {
        // Putting back the captured objects keeps a test's configuration from reaching the next
        // test.
        SdkEntry.getSdkService().initConfiguration(export, ui);
        BaseSdkEntry.getSdkService().initConfiguration(baseExport, baseUi);
    }

    /**
     * Configures the kits as the home screen does before it opens the editor (custom export
     * guide), opens the editor on a picture and taps export; the settings sheet it shows.
     */
    private ExportVideoSettingFragment openSheet(EditActivity[] edit, int resolutionIndex) throws Exception {
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).initSdkConfiguration();
        File out = folder.newFolder("out");
        // Exports go to the temporary "out" folder, so the save test can count the files there
        // afterwards.
        SdkEntry.getSdkService().getExportConfig().saveDir = out.getAbsolutePath();
        edit[0] = Editor.open(Editor.editIntent(Editor.picture(folder.getRoot(), "a.png")));
        // commit writes synchronously, so the index is stored before the sheet reads its settings;
        // the tests pass 0 or 1.
        edit[0].getSharedPreferences("main", Context.MODE_PRIVATE).edit().putInt("export_resolution", resolutionIndex).commit();
        edit[0].findViewById(R.id.ad2).performClick();
        // Settling lets the fragment transaction run, so the sheet can be found by its tag.
        Editor.settle();
        ExportVideoSettingFragment sheet = (ExportVideoSettingFragment) edit[0].getSupportFragmentManager()
                .findFragmentByTag("ExportVideoSettingFragment");
        assertNotNull(sheet);
        return sheet;
    }

    @Test
    public void sizePanelShowsTheExportsEstimatedSize() throws Exception {
        EditActivity edit = Editor.open(Editor.editIntent(Editor.video(folder.getRoot(), "a.mp4")));
        edit.findViewById(R.id.btn_size).performClick();
        Editor.settle();
        for (Fragment fragment : edit.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingFragment) {
                // "4" is the estimate the panel is expected to show for this test video.
                assertEquals("4", ((TextView) fragment.requireView().findViewById(R.id.tv_size)).getText().toString());
                return;
            }
        }
        throw new AssertionError("size panel not shown");
    }

    @Test
    public void sizePanelSetsTheSizeChosen() throws Exception {
        EditActivity edit = Editor.open(Editor.editIntent(Editor.video(folder.getRoot(), "a.mp4")));
        edit.findViewById(R.id.btn_size).performClick();
        Editor.settle();
        // the third of the four stops, 1080P, let go of
        ListSeekBarView sizes = edit.findViewById(R.id.aft);
        // Layout gives the bar a width of 800 px, so the release at x = 500 falls on a known part
        // of it.
        sizes.layout(0, 0, 800, 100);
        long now = SystemClock.uptimeMillis();
        sizes.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 500, 50, 0));
        Editor.settle();
        assertEquals("1080P", ((TextView) edit.findViewById(R.id.btn_size)).getText().toString());
    }

    @Test
    public void saveOnTheSheetExportsOnceAndTheLicenceRefusesIt() throws Exception {
        EditActivity[] edit = new EditActivity[1];
        ExportVideoSettingFragment sheet = openSheet(edit, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        sheet.requireView().findViewById(R.id.bgo).performClick();
        // Up to 50 settle rounds wait for the first alert; the extra settle afterwards lets any
        // further dialog appear before the count.
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Editor.settle();
        }
        Editor.settle();

        // Save with resolution index 0 has to leave 480 as the export config's minimum side.
        assertEquals(480, SdkEntry.getSdkService().getExportConfig().getVideoMinSide());
        int refusals = 0;
        // Only AlertDialogs whose message equals R.string.sa are counted, so other dialogs cannot
        // affect the count of 1.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && edit[0].getString(R.string.sa)
                    .equals(shadowOf((AlertDialog) dialog).getMessage().toString())) {
                refusals++;
            }
        }
        assertEquals(1, refusals);
        // The save directory is still empty after the refusal, so nothing is left behind.
        assertEquals(0, new File(folder.getRoot(), "out").list().length);
        // Every recorded start is read, so no start of SaveResultActivity can hide behind another.
        for (Intent started; (started = shadowOf(edit[0]).getNextStartedActivity()) != null; ) {
            assertNotEquals(SaveResultActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void freeUserRemovingTheWatermarkIsOfferedTheUpgradeInsteadOfAnExport() throws Exception {
        EditActivity[] edit = new EditActivity[1];
        ExportVideoSettingFragment sheet = openSheet(edit, 1);
        int[] exports = new int[1];
        // Counts "msg_export" local broadcasts, so a save that goes on to export would show as a
        // non-zero count.
        LocalBroadcastManager.getInstance(edit[0]).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                exports[0]++;
            }
        }, new IntentFilter("msg_export"));

        sheet.requireView().findViewById(R.id.b6w).performClick();
        sheet.requireView().findViewById(R.id.bgo).performClick();

        boolean offered = false;
        // Up to 100 settle rounds look for the upgrade dialog fragment; the |= keeps offered true
        // once it has been seen.
        for (int i = 0; i < 100 && !offered; i++) {
            Editor.settle();
            for (Fragment f : edit[0].getSupportFragmentManager().getFragments()) {
                offered |= f instanceof ExportProUpdateDialogFragment;
            }
        }
        assertTrue(offered);
        // The offer replaced the export: not one export broadcast was sent.
        assertEquals(0, exports[0]);
    }
}
