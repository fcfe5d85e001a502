/*
 * Adds an OriginView to a FrameLayout on a live activity and checks that its laid-out size follows
 * its radius: width 12 at first, and height 40, twice the new radius, after setRadius(20) and
 * another layout pass.
 */
package com.dalrivio.deluxe.multitrack.mtb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.dalrivio.deluxe.multitrack.ui.edit.OriginView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The group dot of the replace list is a square as wide as its circle, also when its radius changes
 * on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OriginViewTest {

    @Test
    public void newRadiusResizesTheShownDot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OriginView dot = new OriginView(activity, null);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(dot);
        activity.setContentView(frame);
        // Idling the main looper runs the pending layout pass, so getWidth returns the measured
        // value instead of zero.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, dot.getWidth());

        dot.setRadius(20);
        // A second idle is needed so that the radius change goes through layout before the height
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, dot.getHeight());
    }
}
