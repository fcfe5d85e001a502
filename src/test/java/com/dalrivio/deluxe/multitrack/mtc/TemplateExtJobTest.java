package com.dalrivio.deluxe.multitrack.mtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity;
import com.dalrivio.deluxe.multitrack.activity.TemplateExtActivity;
import com.dalrivio.deluxe.multitrack.api.OnTemplateListener;
import com.dalrivio.deluxe.multitrack.manager.TemplateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileWriter;

import app.template.TemplateFinishListener;

/**
 * A template parsed for an outside caller: the caller is told, the template screen opens and
 * asks the picker for media of its slots' kind; a cancelled pick closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateExtJobTest {

    /**
     * Both callbacks append here, so the asserts see exactly which were called and what message
     * was passed.
     */
    private final StringBuilder mCalls = new StringBuilder();

    private final OnTemplateListener mListener = new OnTemplateListener() {
        @Override
        public void onSuccess() {
            mCalls.append("success");
        }

        @Override
        public void onFail(String msg) {
            mCalls.append(msg);
        }
    };

    @Test
    public void parsedTemplateOpensPickerForItsVideoSlots() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tpl");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, "config.json"))) {
            // The config has one slot with replaceType 2. The picker is expected to ask for
            // select_media_type 1 with a one-entry replace list.
            writer.write("{\"ver\":1,\"scenes\":[{\"identifier\":\"scene_1\",\"media\":[{\"path\":\"Media/a.mp4\","
                    + "\"replaceType\":2,\"trimTimeStart\":1.0,\"trimTimeEnd\":3.5}]}]}");
        }
        // The template must be loaded from the folder before the listener runs.
        assertTrue(TemplateManager.getInstance().setLocalPath(dir.getAbsolutePath()));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // Request code 7 must reach startActivityForResult unchanged.
        new TemplateFinishListener(mListener, host, 7, dir.getAbsolutePath()).onFinish(true);

        assertEquals("success", mCalls.toString());
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(TemplateExtActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);

        // The template screen is built from the started intent, so it sees the extras the listener
        // put there.
        TemplateExtActivity ext = Robolectric.buildActivity(TemplateExtActivity.class, started.intent).setup().get();
        Intent picker = shadowOf(ext).getNextStartedActivity();
        assertEquals(SelectMediaActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(1, picker.getIntExtra("select_media_type", -1));
        assertEquals(1, picker.getParcelableArrayListExtra("select_media_replace_list").size());

        // A cancelled pick must close the template screen.
        shadowOf(ext).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(ext.isFinishing());
    }

    @Test
    public void failedParseReportsWhyAndOpensNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // A failed parse passes its message to onFail and must start no activity.
        new TemplateFinishListener(mListener, host, 7, "").onFinish(false);

        assertEquals("Path is null", mCalls.toString());
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
