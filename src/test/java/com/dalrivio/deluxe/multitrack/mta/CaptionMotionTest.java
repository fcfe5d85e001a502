package com.dalrivio.deluxe.multitrack.mta;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.RectF;

import com.dalrivio.deluxe.multitrack.model.IAnim;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The caption preset motion the drag frame follows on the edit screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptionMotionTest {

    @Test
    public void presetMotionMovesLinearlyOverItsSegment() {
        IAnim anim = new IAnim();
        anim.setTimelineRange(1000, 1500);
        anim.setShowAngle(0, 90);
        anim.setShowRectangle(new RectF(0, 0, 100, 100), new RectF(100, 0, 200, 100));

        // Duration is end minus start: 1500 - 1000 = 500.
        assertEquals(500, anim.getDuration());
        assertEquals(1000f, anim.getLineFrom(), 0f);
        // Halfway through, each value is halfway between its ends: angle 0 + 0.5 × 90 = 45, and
        // left 0→100 and right 100→200 give 50 and 150.
        assertEquals(45f, anim.getCurrentAngle(0.5f), 0.001f);
        assertEquals(new RectF(50, 0, 150, 100), anim.getCurrentRect(0.5f));
    }
}
