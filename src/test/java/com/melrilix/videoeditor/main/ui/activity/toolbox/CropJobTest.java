package com.melrilix.videoeditor.main.ui.activity.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import app.billing2.VideoCropCallback;
import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The toolbox crop: the picked video opens under a crop frame, and a ratio reshapes the frame and
 * lets the crop be saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CropJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pickedVideoIsCroppedToTheChosenRatio() throws Exception {
        File clip = folder.newFile("clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[200 * 1024]);
        }
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent picked = new Intent().putStringArrayListExtra("album_result",
                new ArrayList<>(Collections.singletonList(clip.getAbsolutePath())));
        VideoCropCallback.INSTANCE.onActivityResult(host, Activity.RESULT_OK, picked);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), started.intent.getComponent().getClassName());

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The whole frame is kept at first: nothing to save yet.
        assertEquals(1280, crop.cropRect.width(), 1);
        assertEquals(720, crop.cropRect.height(), 1);
        assertFalse(crop.findViewById(R.id.tv_lite_next).isEnabled());

        crop.findViewById(R.id.crop_tab_two).performClick();
        assertEquals(720, crop.cropRect.width(), 1);
        assertEquals(720, crop.cropRect.height(), 1);
        assertTrue(crop.findViewById(R.id.crop_tab_two).isSelected());
        assertTrue(crop.findViewById(R.id.tv_lite_next).isEnabled());
    }
}
