package com.dalrivio.deluxe.multitrack.mtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.recorder.RecorderController;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.activity.RecorderNewActivity;
import com.dalrivio.publik.RecorderJobTest;
import com.dalrivio.publik.SelectMediaActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The editor's recorder (SdkEntry.record, as the add button's album opens it on its record choice):
 * in video mode the record button starts a clip, a second tap ends it, and next hands the clip back
 * to the editor's timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderNewJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void recordButtonRecordsAClipThatJoinsTheTimeline() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditActivity edit = Editor.open(Editor.editIntent(Editor.picture(folder.getRoot(), "a.png")));
        // the album of the add button offers to record instead
        PickMediaJobTest.tapAdd(edit.findViewById(R.id.rt));
        ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        SelectMediaActivity picker = Robolectric.buildActivity(SelectMediaActivity.class, album.intent).setup().get();
        picker.findViewById(com.dalrivio.publik.R.id.vepub_select_record).performClick();
        shadowOf(edit).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(RecorderNewActivity.class.getName(), started.intent.getComponent().getClassName());

        RecorderNewActivity recorder = Robolectric.buildActivity(RecorderNewActivity.class, started.intent).setup().get();
        RecorderController controller = RecorderController.getInstance();
        RecorderJobTest.idleUntil(controller::isRunning);
        // the speed panel and icon, timer, music label, clip list and confirm show only on use
        for (int id : new int[]{R.id.af1, R.id.aif, R.id.axc, R.id.bf1, R.id.ayu, R.id.os}) {
            assertFalse(recorder.findViewById(id).isShown());
        }
        // the mode menu's second item is video
        ((ViewGroup) recorder.findViewById(R.id.sm)).getChildAt(1).performClick();
        recorder.findViewById(R.id.gr).performClick();
        RecorderJobTest.idleUntil(controller::isRecording);
        RecorderJobTest.idleFor(2000);
        recorder.findViewById(R.id.gr).performClick();
        // the recorder's thread ends the clip
        for (int i = 0; i < 500 && controller.isRecording(); i++) {
            Thread.sleep(10);
        }
        assertFalse(controller.isRecording());
        RecorderJobTest.idleFor(1000);
        // the clip is in the saved list, whose confirm hands it back
        RecyclerView saved = recorder.findViewById(R.id.ayu);
        assertEquals(1, saved.getAdapter().getItemCount());
        recorder.findViewById(R.id.os).performClick();
        RecorderJobTest.idleFor(1000);

        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        ArrayList<String> clips = shadowOf(recorder).getResultIntent().getStringArrayListExtra("media_path_list");
        assertEquals(1, clips.size());
        assertTrue(new File(clips.get(0)).exists());
        shadowOf(edit).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
        Editor.settle();
        assertEquals(2, edit.getSceneList().size());
        assertEquals(clips.get(0), edit.getSceneList().get(1).getAllMedia().get(0).getMediaPath());
    }
}
