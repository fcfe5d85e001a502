package com.dalrivio.kits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.deluxe.multitrack.activity.CropRotateMirrorActivity;
import com.dalrivio.lite.ae.AECropRotateMirrorActivity;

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

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The editor's crop of one clip for a square frame: the crop page opens on the clip framed square,
 * and saving hands the clip back cut to that frame.
 */
@RunWith(RobolectricTestRunner.class)
public class CropRotateMirrorJobTest {
    /**
     * Each test gets its own folder, so the clip's path is new every run and no metadata left by
     * another test applies to it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void clipComesBackCutToTheSquareFrame() throws Exception {
        // The retriever's shadow supplies duration and size by this exact path, not from the
        // bytes, so the file is just 100 KiB of zeros.
        File clip = folder.newFile("clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[100 * 1024]);
        }
        String path = clip.getAbsolutePath();
        // Duration is in milliseconds: a 4 s clip.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        BaseSdkEntry.initKit(editor);
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(new MediaObject(editor, path));

        // 1.5f comes back as the page's start progress, and 606 as the request code; both are
        // checked on the started intent.
        CropRotateMirrorActivity.onCropEdit(editor, scene, 1f, 1.5f, false, 606);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(AECropRotateMirrorActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(606, started.requestCode);
        // the page opens where the editor's playhead is in the clip
        assertEquals(1.5f, started.intent.getFloatExtra("extra_ext_progress", 0f), 0f);

        AECropRotateMirrorActivity crop = Robolectric.buildActivity(AECropRotateMirrorActivity.class, started.intent).setup().get();
        // Run the posted work of the new page before the save click.
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(R.id.ja).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Scene cut = shadowOf(crop).getResultIntent().getParcelableExtra("intent_extra_scene");
        // The square frame has the clip's height as its side, centred across the width: (1280 -
        // 720) / 2 = 280, so x runs 280 to 1000 and y 0 to 720.
        assertEquals(new RectF(280, 0, 1000, 720), cut.getAllMedia().get(0).getClipRectF());
    }
}
