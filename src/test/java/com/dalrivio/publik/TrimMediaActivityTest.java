package com.dalrivio.publik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;

import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.api.BaseSdkEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The range a trim may keep, and the trim of a video's sound for the editor's music.
 */
@RunWith(RobolectricTestRunner.class)
public class TrimMediaActivityTest {
    private static final float DELTA = 0.0001f;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void rangeStaysInsideTheMediumAndLongEnough() {
        // Arguments are start, end, duration and whether the start is the handle being moved, and
        // the result is {start, end}. A range inside the medium comes back unchanged. The shortest
        // kept range is 1 s: 4 to 4.5 becomes 4 to 5 when the start moves, or 3.5 to 4.5 when the
        // end moves.
        assertArrayEquals(new float[]{2, 5}, TrimMediaActivity.fixRange(2, 5, 10, true), DELTA);
        // The range is clamped to 0 to duration.
        assertArrayEquals(new float[]{0, 10}, TrimMediaActivity.fixRange(-3, 12, 10, true), DELTA);
        // moving the start onto the end pushes the end
        assertArrayEquals(new float[]{4, 5}, TrimMediaActivity.fixRange(4, 4.5f, 10, true), DELTA);
        // moving the end onto the start pushes the start
        assertArrayEquals(new float[]{3.5f, 4.5f}, TrimMediaActivity.fixRange(4, 4.5f, 10, false), DELTA);
        // at the end of the medium the start gives way
        assertArrayEquals(new float[]{9, 10}, TrimMediaActivity.fixRange(9.8f, 10, 10, true), DELTA);
        // a medium shorter than the shortest trim is kept whole
        assertArrayEquals(new float[]{0, 0.5f}, TrimMediaActivity.fixRange(0.2f, 0.3f, 0.5f, true), DELTA);
    }

    @Test
    public void musicTrimComesBackAsTheSceneTheMusicPanelReads() throws Exception {
        File clip = folder.newFile("clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // Robolectric's retriever reads nothing from the file. Duration and size come from the
            // metadata registered below for this path.
            out.write(new byte[100 * 1024]);
        }
        String path = clip.getAbsolutePath();
        // 4000 ms, which the trim reports as a trim end of 4 s.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        BaseSdkEntry.initKit(editor);
        // as the music panel's local videos do (MusicFragment, request 617)
        TrimMediaActivity.onMusictTrim(editor, new MediaObject(editor, path), 617);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(617, started.requestCode);

        TrimMediaActivity trim = Robolectric.buildActivity(TrimMediaActivity.class, started.intent).setup().get();
        // Confirming without moving the handles keeps the whole medium.
        trim.findViewById(R.id.vepub_trim_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(trim).getResultCode());
        Intent result = shadowOf(trim).getResultIntent();
        // MusicFragment.onActivityResult takes the music from the scene's first medium
        Scene scene = result.getParcelableExtra("intent_extra_scene");
        MediaObject music = scene.getAllMedia().get(0);
        assertEquals(path, music.getMediaPath());
        assertEquals(4f, music.getTrimEnd(), 0.01f);
    }
}
