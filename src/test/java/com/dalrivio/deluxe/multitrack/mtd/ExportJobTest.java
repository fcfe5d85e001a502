package com.dalrivio.deluxe.multitrack.mtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.melrilix.videoeditor.main.ui.activity.SaveResultActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Export from the editor: the engine's licence (no key in this app) refuses the export, so the
 * editor says the save failed, leaves no file behind and opens no result page.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        SdkEntry.getSdkService().getExportConfig().saveDir = null;
    }

    @Test
    public void exportRefusedByTheLicenceLeavesNoFile() throws Exception {
        File out = folder.newFolder("out");
        SdkEntry.getSdkService().getExportConfig().saveDir = out.getAbsolutePath();
        EditActivity edit = Editor.open(Editor.editIntent(Editor.picture(folder.getRoot(), "a.png")));

        edit.findViewById(R.id.ad2).performClick();
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Editor.settle();
        }

        assertEquals(edit.getString(R.string.sa), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, out.list().length);
        for (Intent started; (started = shadowOf(edit).getNextStartedActivity()) != null; ) {
            assertNotEquals(SaveResultActivity.class.getName(), started.getComponent().getClassName());
        }
    }
}
