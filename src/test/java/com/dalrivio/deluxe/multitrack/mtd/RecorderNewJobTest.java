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
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.deluxe.multitrack.activity.RecorderNewActivity;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.publik.RecorderJobTest;

import org.junit.Test;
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
 * The editor's recorder (SdkEntry.record, as the album's record choice opens it): in video mode the
 * record button starts a clip, a second tap ends it, and next hands the clip back.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderNewJobTest {

    @Test
    public void recordButtonRecordsAClipThatNextHandsBack() throws InterruptedException {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BaseSdkEntry.initKit(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEntry.record(host, 601);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(RecorderNewActivity.class.getName(), started.intent.getComponent().getClassName());

        RecorderNewActivity recorder = Robolectric.buildActivity(RecorderNewActivity.class, started.intent).setup().get();
        RecorderController controller = RecorderController.getInstance();
        RecorderJobTest.idleUntil(controller::isRunning);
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
    }
}
