/*
 * Checks that VideoMattingActivity, created with an empty Intent that carries no media, marks
 * itself finishing during create; the controller is then destroyed so the activity's lifecycle
 * ends within the test.
 */
package com.dalrivio.lite;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Matting a picked video onto a new background.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMattingActivityTest {

    @Test
    public void openedWithNoMediaCloses() {
        ActivityController<VideoMattingActivity> screen =
                Robolectric.buildActivity(VideoMattingActivity.class, new Intent()).create();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }
}
