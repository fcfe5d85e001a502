package com.alvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.models.VideoConfig;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.internal.ExportConfigBuilder;
import com.alvaza.utils.internal.SceneListUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The rules the editing jobs rest on: trim/speed/timeline arithmetic, export sizes, the copy
 * shortcut of export, and the file helpers' zip rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class EngineRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MediaObject video(float trimStart, float trimEnd) throws Exception {
        // The nanoTime suffix keeps names apart, since newFile throws when the file already
        // exists.
        File file = folder.newFile("v" + System.nanoTime() + ".mp4");
        MediaObject media = new MediaObject(file.getAbsolutePath());
        media.setTimeRange(trimStart, trimEnd);
        return media;
    }

    @Test
    public void trimSpeedAndTransitionsMakeTheTimeline() throws Exception {
        MediaObject media = video(1f, 5f);
        // Trim 1 to 5 s gives 4 s.
        assertEquals(4f, media.getDurationNoneSpeed(), 0.001f);
        media.setSpeed(2f);
        // At speed 2, the 4 s trim plays in 2 s.
        assertEquals(2f, media.getDuration(), 0.001f);
        media.setTimelineRange(10f, 13f);
        assertEquals("a timeline range overrides trim/speed", 3f, media.getDuration(), 0.001f);

        Scene first = new Scene().addMedia(video(0, 3f));
        Transition fade = new Transition(TransitionType.TRANSITION_GRAY);
        fade.setDuration(1f);
        first.setTransition(fade);
        Scene second = new Scene().addMedia(video(0, 5f));
        // The 1 s fade overlaps both scenes: 3 + 5 − 1 = 7.
        assertEquals(7f, SceneListUtils.getDuration(Arrays.asList(first, second)), 0.001f);
        first.setTransition(new Transition(TransitionType.TRANSITION_NULL));
        // With no transition the scenes just follow each other: 3 + 5 = 8.
        assertEquals(8f, SceneListUtils.getDuration(Arrays.asList(first, second)), 0.001f);

        Scene copy = first.copy();
        copy.getAllMedia().get(0).setTimeRange(0, 1f);
        assertEquals("a scene copy does not share its media", 3f, first.getDuration(), 0.001f);
    }

    @Test
    public void exportSizeAndClipFollowTheAspect() {
        VideoConfig config = new VideoConfig();
        // The short side 720 at 16:9 gives a width of 1280.
        config.setAspectRatio(720, 16 / 9f);
        assertEquals(1280, config.getVideoWidth());
        assertEquals(720, config.getVideoHeight());
        // At 9:16, 721 × 16/9 ≈ 1281.8 gives a height of 1282, while the 721 itself comes back as
        // 720.
        config.setAspectRatio(721, 9 / 16f);
        assertEquals(720, config.getVideoWidth());
        assertEquals(1282, config.getVideoHeight());

        Rect clip = new Rect();
        // A square clip is centred in 1920 × 1080: (1920 − 1080) / 2 = 420, and 420 + 1080 = 1500.
        MiscUtils.fixClipRect(1f, 1920, 1080, clip);
        assertEquals(new Rect(420, 0, 1500, 1080), clip);
        // Zooming by 2 keeps the centre (5, 5) and doubles the 10-wide box to 20, giving −5 to 15.
        RectF zoomed = MiscUtils.zoomRectF(new RectF(0, 0, 10, 10), 2f, 2f);
        assertEquals(new RectF(-5, -5, 15, 15), zoomed);
    }

    @Test
    public void onlyAnUntouchedSingleVideoIsExportedByCopy() throws Exception {
        // A trim of 0 to 0 leaves the clip untouched, so the same object can be copied as it is.
        MediaObject media = video(0, 0);
        List<Scene> scenes = Collections.singletonList(new Scene().addMedia(media));
        assertSame(media, copyable(scenes, 0));
        assertNull("a requested size needs the encoder", copyable(scenes, 720));
        media.setSpeed(1.5f);
        assertNull(copyable(scenes, 0));
    }

    /**
     * Only the output width and the scene list vary; every other argument stays at zero, false or
     * null.
     */
    private static MediaObject copyable(List<Scene> scenes, int width) {
        return ExportConfigBuilder.getCopyableMedia(0, width, 0, false, null, null, null, scenes, 0, null, null, null, null, null, null,
                null, null, null, null);
    }

    @Test
    public void zipLeavesOutTheNamedFilesAndUnzipStaysInItsFolder() throws Exception {
        File src = folder.newFolder("draft");
        write(new File(src, "config.json"), "{}");
        write(new File(src, "cover.jpg"), "jpg");
        File zip = new File(folder.getRoot(), "draft.zip");
        // The last argument names a file to leave out of the archive.
        FileUtils.zip(src.getAbsolutePath(), zip.getAbsolutePath(), "cover.jpg");
        File out = new File(FileUtils.unzip(zip.getAbsolutePath(), new File(folder.getRoot(), "out").getAbsolutePath()));
        assertEquals("{}", FileUtils.readTxtFile(new File(out, "config.json")));
        assertFalse(new File(out, "cover.jpg").exists());

        File evil = new File(folder.getRoot(), "evil.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(evil))) {
            // This entry's name climbs one folder up. Unzipping into "safe" must not write it
            // beside that folder.
            zos.putNextEntry(new ZipEntry("../escaped.txt"));
            zos.write(1);
            zos.closeEntry();
        }
        FileUtils.unzip(evil.getAbsolutePath(), new File(folder.getRoot(), "safe").getAbsolutePath());
        assertFalse(new File(folder.getRoot(), "escaped.txt").exists());
    }

    private static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // UTF-8 is given so the compare after unzip does not depend on the platform's default
            // charset.
            out.write(text.getBytes("UTF-8"));
        }
    }
}
