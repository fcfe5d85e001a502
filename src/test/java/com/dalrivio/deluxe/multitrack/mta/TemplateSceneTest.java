package com.dalrivio.deluxe.multitrack.mta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalrivio.deluxe.multitrack.model.template.LockingType;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateMedia;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateMediaInfo;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateScenes;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Template records as the template chain writes and reads them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateSceneTest {

    @Test
    public void sceneMediaSurvivesWriteAndReadAndChainsTheTimeline() throws Exception {
        // replaceType 2 must read back as LockingVideo.
        JSONObject media = new JSONObject().put("path", "Media/a.mp4").put("replaceType", 2)
                .put("trimTimeStart", 1.0).put("trimTimeEnd", 3.5);
        JSONObject json = new JSONObject().put("identifier", "scene_1")
                .put("media", new org.json.JSONArray().put(media));
        TemplateScenes scenes = new TemplateScenes();
        assertTrue(scenes.readJson(json));

        TemplateScenes copy = new TemplateScenes();
        // The copy is read from the serialised text, so any field toJson drops would be missing
        // here.
        assertTrue(copy.readJson(new JSONObject(scenes.toJson().toString())));
        TemplateMedia read = copy.getMediaList().get(0);
        assertEquals("Media/a.mp4", read.path);
        assertEquals(LockingType.LockingVideo, read.replaceType);

        TemplateMediaInfo info = new TemplateMediaInfo();
        // The media starts at 10 and lasts trimTimeEnd - trimTimeStart = 3.5 - 1.0 = 2.5. The call
        // returns where it ends, 12.5, for the next scene to start from.
        assertEquals(12.5f, info.setTemplateScenes(copy, 10f), 0.001f);
        assertEquals(10f, info.timelineFrom, 0.001f);
    }
}
