/*
 * Drives the recorder screen that BaseSdkEntry.record starts. recordAsked adds a back camera,
 * grants the permissions, has a plain host activity ask to record with request 100, and returns
 * the intent that was started. Each test builds RecorderActivity from that intent and clicks its
 * record and done buttons. The shared RecorderController singleton is polled for its state.
 * idleFor moves the main looper's virtual clock, and idleUntil waits in real time for the camera
 * and recorder threads. One test checks only AppConfiguration.getRecorderSize.
 */
package com.dalrivio.publik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.publik.utils.AppConfiguration;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.models.EffectInfo;
import com.alvaza.recorder.RecorderController;
import com.alvaza.recorder.api.RecorderCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Recording a video from the home screen's camera entry.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderJobTest {

    public static void idleFor(long millis) {
        // Runs only the main-looper tasks that fall due within millis of virtual time; it does not
        // wait for other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The camera, surface and recorder threads run in real time: waits for them, up to 5 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep, about 5 s of real time, idling the main looper
        // each round so that callbacks posted from background threads get to run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition is still false; the last idle runs whatever the final
        // state change posted.
        assertTrue(condition.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordedClipComesBackToTheCaller() throws InterruptedException {
        ShadowActivity.IntentForResult started = recordAsked();
        assertEquals(RecorderActivity.class.getName(), started.intent.getComponent().getClassName());
        // 100 is the request code that recordAsked passes to BaseSdkEntry.record.
        assertEquals(100, started.requestCode);

        RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class, started.intent).setup().get();
        RecorderController controller = RecorderController.getInstance();
        idleUntil(controller::isRunning);
        recorder.findViewById(R.id.vepub_recorder_record).performClick();
        // The first click starts a countdown, not the recording; 6000 ms of looper time lets it
        // run out before the test waits for recording to become active.
        idleFor(6000);
        idleUntil(controller::isRecordingActive);
        // Records for 2 s of looper time before the second click stops it.
        idleFor(2000);
        recorder.findViewById(R.id.vepub_recorder_record).performClick();
        idleUntil(() -> !controller.isRecordingActive());
        idleFor(1000);
        recorder.findViewById(R.id.vepub_recorder_done).performClick();
        idleFor(1000);

        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        Intent result = shadowOf(recorder).getResultIntent();
        // One recording session yields one segment, so the path list holds exactly 1 entry next to
        // the single path.
        String video = result.getStringExtra("intent_key_video_path");
        assertNotNull(video);
        assertTrue(new File(video).exists());
        assertEquals(1, result.getStringArrayListExtra("intent_key_video_list_path").size());
    }

    @Test
    public void recordingPausesAndContinues() throws InterruptedException {
        RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class, recordAsked().intent).setup().get();
        RecorderController controller = RecorderController.getInstance();
        idleUntil(controller::isRunning);
        recorder.findViewById(R.id.vepub_recorder_record).performClick();
        idleFor(6000);
        idleUntil(controller::isRecordingActive);

        // Pause and continue go straight through the RecorderCore statics while recording is
        // active, and each is checked through isPausing.
        RecorderCore.pauseRecord();
        assertTrue(RecorderCore.isPausing());
        RecorderCore.continueRecord();
        assertFalse(RecorderCore.isPausing());
        recorder.findViewById(R.id.vepub_recorder_record).performClick();
        idleUntil(() -> !controller.isRecordingActive());
    }

    @Test
    public void countdownLeftForTheBackgroundRecordsOnReturn() throws InterruptedException {
        ActivityController<RecorderActivity> screen =
                Robolectric.buildActivity(RecorderActivity.class, recordAsked().intent).setup();
        RecorderController controller = RecorderController.getInstance();
        idleUntil(controller::isRunning);
        screen.get().findViewById(R.id.vepub_recorder_record).performClick();
        idleFor(2000);
        // the user leaves during the countdown and comes back later: the countdown goes on
        screen.pause().stop();
        // The 6000 ms pass while the screen is stopped; this is longer than the countdown.
        idleFor(6000);
        screen.restart().start().resume();
        // The screen waits again for the controller to run after it returns, and then gives the
        // countdown and recorder time before recording becomes active.
        idleUntil(controller::isRunning);
        idleFor(4000);
        idleUntil(controller::isRecordingActive);
    }

    @Test
    public void filterEffectIsAddedToTheRunningPreview() throws InterruptedException {
        Robolectric.buildActivity(RecorderActivity.class, recordAsked().intent).setup();
        RecorderController controller = RecorderController.getInstance();
        // Waits for the preview to start, not only for the controller to run, because the filter
        // is added to the live preview.
        idleUntil(controller::isPreviewStarted);

        // A non-null result means the effect, here id 1 over the timeline range 0 to 2, was added.
        assertNotNull(RecorderCore.addFilterEffect(new EffectInfo(1).setTimelineRange(0, 2f)));
    }

    @Test
    public void recordingSizeFollowsTheChosenAspect() {
        // Aspect codes map to sizes: 1 gives 720×720, 2 gives 720×960, 3 gives 960×720 and 5 gives
        // 1280×720, while both 0 and 4 give 720×1280.
        assertSize(720, 720, AppConfiguration.getRecorderSize(1));
        assertSize(720, 960, AppConfiguration.getRecorderSize(2));
        assertSize(960, 720, AppConfiguration.getRecorderSize(3));
        assertSize(1280, 720, AppConfiguration.getRecorderSize(5));
        assertSize(720, 1280, AppConfiguration.getRecorderSize(0));
        assertSize(720, 1280, AppConfiguration.getRecorderSize(4));
    }

    /** A back camera and its permissions; a caller asks to record (request 100): the recorder it starts. */
    private static ShadowActivity.IntentForResult recordAsked() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as back facing, so the recorder finds a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseSdkEntry.record(host, 100);
        // record starts the screen for a result, and this takes that recorded start off the host's
        // queue.
        return shadowOf(host).getNextStartedActivityForResult();
    }

    private static void assertSize(int width, int height, EnhanceVideoEditor.RecorderSize size) {
        assertEquals(width, size.width);
        assertEquals(height, size.height);
    }
}
