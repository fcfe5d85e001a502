/*
 * Follows a caption from WordInfoExt down to render entries. A word's CaptionExtObject produces
 * CaptionLiteObject pictures, and SceneListUtils turns them into SEO subtitles or BlendVisualM
 * mask layers, converting fractional rectangles into output pixels and timeline seconds into
 * milliseconds. Another test registers a receiver on the caption and checks that refreshMeasuring
 * broadcasts a LabelStatusUpdatedIntent but a plain refresh does not. The last test checks
 * VirtualVideo.getMediaObjectOutSize with no media and a 16:9 ratio.
 */
package com.alvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.caption.CaptionExtObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.alvaza.models.internal.LabelStatusUpdatedIntent;
import com.alvaza.utils.internal.OutputSize;
import com.alvaza.utils.internal.SceneListUtils;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A text caption of the editor reaches the video: its item keeps the text and style, its picture
 * is handed on as a subtitle placed over its time, and a re-measure is told to its listeners; the
 * preview is sized to the project's ratio.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class CaptionRulesTest {

    @Test
    public void captionBecomesSubtitleWithItsTextPictureAndTime() {
        WordInfoExt word = new WordInfoExt();
        word.initDefault("Hello");
        CaptionExtObject caption = word.getCaption();
        // The rectangle is given as fractions of the output; on the 1000×500 output below, left
        // 0.1 and top 0.8 become 100 and 400 px.
        caption.getShowRectF().set(0.1f, 0.8f, 0.9f, 0.9f);
        // The range is in seconds; 1 and 3 come out as 1000 and 3000 ms on the subtitle.
        caption.setTimelineRange(1f, 3f);

        assertSame(word.getCaptionItem(), caption.getCaptionItem());
        assertEquals("Hello", caption.getText());

        List<CaptionLiteObject> lites = caption.getCaptionLiteList(false);
        assertEquals(1, lites.size());
        // The picture must exist on disk, because the subtitle refers to it only by path.
        assertTrue(new File(lites.get(0).getPath()).isFile());

        OutputSize outputSize = new OutputSize();
        outputSize.setSize(new BaseVirtual.Size(1000, 500));
        List<SEO> seos = SceneListUtils.buildSubtitles(lites, null, outputSize, new ArrayList<>());
        assertEquals(1, seos.size());
        SEO seo = seos.get(0);
        assertEquals(lites.get(0).getPath(), seo.getSourcePath());
        assertEquals(1000, seo.getStart());
        assertEquals(3000, seo.getEnd());
        // 0.1 × 1000 = 100 and 0.8 × 500 = 400.
        assertEquals(100, seo.getBounds().left);
        assertEquals(400, seo.getBounds().top);

        // Later edits reach the same subtitle instead of a new one.
        caption.getShowRectF().set(new RectF(0f, 0f, 0.5f, 0.5f));
        // After the rectangle changes, refresh is expected to update the existing lite object in
        // place; assertSame below fails if it builds a new one.
        word.refresh(false);
        assertSame(lites.get(0), caption.getCaptionLiteList(false).get(0));
        assertEquals(0.5f, lites.get(0).getShowRectF().right, 0.001f);
    }

    @Test
    public void maskSubtitleLayerKeepsItsPictureAndPlace() {
        CaptionLiteObject lite = new CaptionLiteObject(null, "/sdcard/mask.png");
        lite.setShowRectF(new RectF(0.1f, 0.2f, 0.5f, 0.6f));
        lite.setTimelineRange(1f, 2f);
        List<CaptionLiteObject> lites = new ArrayList<>();
        lites.add(lite);
        BlendVisualM blend = SceneListUtils.buildMaskSubtitles(lites, new BaseVirtual.Size(1000, 500)).get(0);
        assertEquals("/sdcard/mask.png", blend.getSourcePath());
        // Each edge is a fraction times the size: 0.1 × 1000 = 100, 0.2 × 500 = 100, 0.5 × 1000 =
        // 500, 0.6 × 500 = 300.
        assertEquals(new Rect(100, 100, 500, 300), blend.getBounds());
    }

    @Test
    public void remeasureIsToldOnlyToRegisteredReceivers() {
        WordInfoExt word = new WordInfoExt();
        word.initDefault("Hi");
        CaptionExtObject caption = word.getCaption();
        final List<Intent> heard = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        };
        // registered returns the action string that the caption's broadcasts carry; the first
        // broadcast heard is matched against it.
        String action = caption.registered(receiver);
        assertNotNull(action);

        word.refresh(false);
        // A plain refresh broadcasts nothing.
        assertEquals(0, heard.size());
        word.refreshMeasuring();
        // Each refreshMeasuring sends exactly one intent to each registered receiver.
        assertEquals(1, heard.size());
        assertTrue(heard.get(0) instanceof LabelStatusUpdatedIntent);
        assertEquals(action, heard.get(0).getAction());

        caption.unRegistered(receiver);
        // After unRegistered the count stays at one, so a removed receiver hears nothing more.
        word.refreshMeasuring();
        assertEquals(1, heard.size());
    }

    @Test
    public void previewSizeFollowsTheProjectRatio() {
        BaseVirtual.Size size = new BaseVirtual.Size(1280, 0);
        // The size goes in with width 1280 and height 0. With an empty media list the returned
        // ratio is the one passed in, and the size comes back as 720 by 405, where 720 ÷ 16 × 9 =
        // 405.
        float ratio = VirtualVideo.getMediaObjectOutSize(new ArrayList<>(), 16f / 9, size);
        assertEquals(16f / 9, ratio, 0.001f);
        assertEquals(720, size.width);
        assertEquals(405, size.height);
    }
}
