/*
 * Initializes the engine once per test and builds VirtualVideo objects from scenes of MediaObjects
 * with set time ranges. One test previews a video through VirtualVideoView, listening for the
 * prepared, position and completion calls while the main looper runs, then exports a second video
 * and polls for the end code. Another clears the engine's initialized flag by reflection and
 * expects an immediate refusal. The snapshot tests render a 3 s red picture into a 64×64 bitmap on
 * a worker thread, once inside and once outside its time range.
 */
package com.alvaza;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.VideoConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The editor's job on the engine: a virtual video built from scenes of picked media is previewed
 * and exported to the chosen path; export stops at the SDK licence, which no key here passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class VirtualVideoJobTest {
    private Context context;
    private File clip;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Initialization runs before every test, because export and preview both depend on it.
        AlvaZa.initialize(context, null, null);
        clip = new File(context.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // The clip is 200 × 1024 = 204,800 zero bytes; its length in a scene comes from
            // setTimeRange, as the 2 s duration check shows.
            out.write(new byte[200 * 1024]);
        }
    }

    private Scene sceneOf(float seconds) throws Exception {
        MediaObject media = new MediaObject(context, clip.getAbsolutePath());
        media.setTimeRange(0, seconds);
        // One media per scene, cut to 0..seconds, so a video of one such scene lasts exactly that
        // many seconds.
        return VirtualVideo.createScene().addMedia(media);
    }

    @Test
    public void previewPlaysOverTheTimelineAndExportStopsAtTheLicence() throws Exception {
        VirtualVideo video = new VirtualVideo();
        video.addScene(sceneOf(2f));

        VirtualVideoView view = new VirtualVideoView(context);
        final List<Float> positions = new ArrayList<>();
        // One-element arrays let the anonymous listener set flags that the test method reads
        // afterwards.
        final boolean[] prepared = {false};
        final boolean[] completed = {false};
        view.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                prepared[0] = true;
            }

            @Override
            public void onGetCurrentPosition(float time) {
                positions.add(time);
            }

            @Override
            public void onPlayerCompletion() {
                completed[0] = true;
            }
        });
        video.build(view);
        // Idling the looper runs the preparation that build posts, so onPlayerPrepared has fired
        // by the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prepared[0]);
        assertEquals(2f, view.getDuration(), 0.001f);

        view.start();
        // 3 s of looper time is more than the 2 s timeline, so playback must reach completion
        // within this idle.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(completed[0]);
        assertEquals(2f, positions.get(positions.size() - 1), 0.001f);
        // The position callbacks have to end exactly at 2 s and come more than 10 times, which
        // proves the preview ticked along the timeline.
        assertTrue(positions.size() > 10);

        // The export uses a fresh video, not the one already built into the view.
        VirtualVideo exportVideo = new VirtualVideo();
        exportVideo.addScene(sceneOf(2f));
        File output = new File(context.getCacheDir(), "out/export.mp4");
        // Integer.MIN_VALUE marks "no end code yet"; any code that onExportEnd reports overwrites
        // it.
        final int[] result = {Integer.MIN_VALUE};
        exportVideo.export(context, output.getAbsolutePath(), new VideoConfig(), new ExportListener() {
            @Override
            public void onExportStart() {
            }

            @Override
            public boolean onExporting(int progress, int max) {
                return true;
            }

            @Override
            public void onExportEnd(int code, int extra, String info) {
                result[0] = code;
            }
        });
        // Waits up to 200 × 10 ms = 2 s of real time and idles the main looper each round so
        // posted callbacks can run; it stops as soon as an end code arrives.
        for (int i = 0; i < 200 && result[0] == Integer.MIN_VALUE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The test name takes -401 as the licence refusal; the export also leaves no file at the
        // output path.
        assertEquals(-401, result[0]);
        assertFalse(output.exists());
    }

    @Test
    public void exportBeforeTheSdkIsInitializedIsRefused() throws Exception {
        java.lang.reflect.Field initialized = AlvaZa.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // A static field, so the null target is correct; every later call in this test sees the
        // engine as uninitialized.
        initialized.setBoolean(null, false);
        VirtualVideo video = new VirtualVideo();
        video.addScene(sceneOf(1f));
        final int[] result = {0};
        video.export(context, new File(context.getCacheDir(), "x.mp4").getAbsolutePath(), new VideoConfig(), new ExportListener() {
            @Override
            public void onExportStart() {
            }

            @Override
            public boolean onExporting(int progress, int max) {
                return true;
            }

            @Override
            public void onExportEnd(int code, int extra, String info) {
                result[0] = code;
            }
        });
        // Nothing idles the looper before this check, so onExportEnd must be called inside export
        // itself.
        assertEquals(-10, result[0]);
    }

    @Test
    public void snapshotShowsThePictureAtThatTime() throws Exception {
        VirtualVideo video = redPictureFor3s();

        Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        final boolean[] taken = {false};
        // Snapshots block, so the program takes them off the main thread.
        Thread worker = new Thread(() -> taken[0] = video.getSnapshot(context, 1f, frame));
        worker.start();
        // If the worker has not finished after 5 s, the flag keeps its start value and the
        // assertion fails.
        worker.join(5000);
        assertTrue(taken[0]);
        // 1 s lies within the picture's 0..3 s, so the frame's centre pixel (32, 32) is the
        // picture's red.
        assertEquals(Color.RED, frame.getPixel(32, 32));
    }

    @Test
    public void snapshotWhereNoPictureIsShownTakesNothing() throws Exception {
        VirtualVideo video = redPictureFor3s();

        Bitmap frame = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // The flag starts true, so only a false returned by getSnapshot passes the check.
        final boolean[] taken = {true};
        Thread worker = new Thread(() -> taken[0] = video.getSnapshot(context, 5f, frame));
        worker.start();
        worker.join(5000);
        assertFalse(taken[0]);
        // At 5 s, past the 3 s range, nothing is drawn and the new bitmap keeps its zero-filled
        // centre pixel.
        assertEquals(0, frame.getPixel(32, 32));
    }

    /** A video of one red picture shown for 3 s. */
    private VirtualVideo redPictureFor3s() throws Exception {
        File picture = new File(context.getCacheDir(), "red.png");
        // The 40×20 picture has a different aspect from the 64×64 frame, yet the frame's centre
        // still falls on it.
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the decoded picture stays exactly Color.RED.
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaObject media = new MediaObject(context, picture.getAbsolutePath());
        media.setTimeRange(0, 3f);
        VirtualVideo video = new VirtualVideo();
        video.addScene(VirtualVideo.createScene().addMedia(media));
        return video;
    }
}
