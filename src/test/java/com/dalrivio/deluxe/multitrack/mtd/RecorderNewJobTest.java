package com.dalrivio.deluxe.multitrack.mtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.text.format.DateFormat;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.recorder.RecorderController;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.activity.RecorderNewActivity;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.manager.CameraConfiguration;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.ui.ExtProgressDialog;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.dalrivio.publik.RecorderJobTest;
import com.dalrivio.publik.SelectMediaActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The editor's recorder (SdkEntry.record, as the add button's album opens it on its record choice):
 * in video mode the record button starts a clip, a second tap ends it, and next hands the clip back
 * to the editor's timeline; with merging on, two clips are merged into one first, and a merge that fails closes
 * its loading dialog, leaving the clips on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderNewJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private EditActivity openEditor() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Editor.open(Editor.editIntent(Editor.picture(folder.getRoot(), "a.png")));
    }

    /** The album of the editor's add button offers to record instead; the recorder it starts. */
    private static ShadowActivity.IntentForResult askToRecord(EditActivity edit) throws Exception {
        PickMediaJobTest.tapAdd(edit.findViewById(R.id.rt));
        ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        SelectMediaActivity picker = Robolectric.buildActivity(SelectMediaActivity.class, album.intent).setup().get();
        picker.findViewById(com.dalrivio.publik.R.id.vepub_select_record).performClick();
        shadowOf(edit).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(RecorderNewActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** The record button starts a clip and, two seconds on, ends it. */
    private static void recordClip(RecorderNewActivity recorder) throws Exception {
        RecorderController controller = RecorderController.getInstance();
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
    }

    @Test
    public void filtersArrivingAfterTheRecorderClosedAreDropped() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Editor.Held kinds = new Editor.Held("{\"code\":0,\"data\":[{\"id\":\"21\",\"name\":\"Warm\",\"appkey\":\"k\","
                + "\"type\":\"filter2\",\"icon\":\"\",\"icon_checked\":\"\",\"icon_unchecked\":\"\",\"updatetime\":\"0\"}]}");
        server.createContext("/type", kinds);
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration.Builder()
                    .setResourceTypeUrl(url + "type").setFilterUrl(url + "filter").get());
            ActivityController<RecorderNewActivity> screen = Robolectric.buildActivity(RecorderNewActivity.class,
                    askToRecord(openEditor()).intent).setup();
            Editor.settle();
            // the filter button opens the filter panel, which asks for its kinds
            screen.get().findViewById(R.id.ahy).performClick();
            Editor.settle();
            kinds.leaveThenAnswer(screen);
        } finally {
            SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration());
            server.stop(0);
        }
    }

    @Test
    public void recordButtonRecordsAClipThatJoinsTheTimeline() throws Exception {
        EditActivity edit = openEditor();
        ShadowActivity.IntentForResult started = askToRecord(edit);

        RecorderNewActivity recorder = Robolectric.buildActivity(RecorderNewActivity.class, started.intent).setup().get();
        RecorderController controller = RecorderController.getInstance();
        RecorderJobTest.idleUntil(controller::isRunning);
        // the speed panel and icon, timer, music label, clip list and confirm show only on use
        for (int id : new int[]{R.id.af1, R.id.aif, R.id.axc, R.id.bf1, R.id.ayu, R.id.os}) {
            assertFalse(recorder.findViewById(id).isShown());
        }
        // the mode menu's second item is video
        ((ViewGroup) recorder.findViewById(R.id.sm)).getChildAt(1).performClick();
        recordClip(recorder);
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

    @Test
    public void failedMergeOfTwoClipsClosesItsLoadingDialog() throws Exception {
        SdkEntry.getSdkService().initConfiguration(new CameraConfiguration.Builder().enableMultiMerge(true).get());
        try {
            RecorderNewActivity recorder = Robolectric.buildActivity(RecorderNewActivity.class,
                    askToRecord(openEditor()).intent).setup().get();
            RecorderJobTest.idleUntil(RecorderController.getInstance()::isRunning);
            ((ViewGroup) recorder.findViewById(R.id.sm)).getChildAt(1).performClick();
            recordClip(recorder);
            recordClip(recorder);
            // names have one-second resolution: past the second clip's second, folders take the merged
            // file's names for the next seconds, so writing it fails
            Thread.sleep(1000);
            for (int i = 0; i < 10; i++) {
                CharSequence stamp = DateFormat.format("yyyyMMdd_kkmmss", System.currentTimeMillis() + i * 1000L);
                assertTrue(new File(PathUtils.getVideoPath(), "VIDEO_" + stamp + ".mp4").mkdirs());
            }
            recorder.findViewById(R.id.os).performClick();
            RecorderJobTest.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ExtProgressDialog);
            Dialog loading = ShadowDialog.getLatestDialog();

            RecorderJobTest.idleUntil(() -> !loading.isShowing());
            assertFalse(recorder.isFinishing());
        } finally {
            SdkEntry.getSdkService().initConfiguration(new CameraConfiguration());
        }
    }

    /**
     * Turned while the system asks for the camera: the turned screen asks again and is answered at once with
     * empty arrays (a request cut short), then the user's grant arrives; the camera starts.
     */
    @Test
    public void cameraGrantedAfterTheAskWasCutShortStarts() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        BaseSdkEntry.initKit(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEntry.record(host, 101);
        ActivityController<RecorderNewActivity> controller = Robolectric.buildActivity(RecorderNewActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).create();
        RecorderNewActivity recorder = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(recorder).getLastRequestedPermission();
        recorder.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        controller.start().postCreate(null).resume().visible();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        recorder.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
        RecorderJobTest.idleUntil(RecorderController.getInstance()::isRunning);
    }
}
