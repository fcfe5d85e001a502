package com.dalrivio.deluxe.multitrack.mtb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalrivio.deluxe.multitrack.model.SpeedCurveInfo;
import com.dalrivio.deluxe.multitrack.ui.edit.SpeedCurveView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The speed curve tool: the button at the progress line adds a point there, between its
 * neighbours, or removes the point the line is on; the new curve is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedCurveViewTest {
    /**
     * The last list passed to onChange, copied so that later changes inside the view do not alter
     * it.
     */
    private ArrayList<SpeedCurveInfo> mReported;

    private SpeedCurveView newCurve() {
        SpeedCurveView view = new SpeedCurveView(RuntimeEnvironment.getApplication(), null);
        // Only onChange matters here; the other callbacks are left empty.
        view.setListener(new SpeedCurveView.OnSpeedCurveListener() {
            @Override
            public void onChange(ArrayList<SpeedCurveInfo> list) {
                mReported = new ArrayList<>(list);
            }

            @Override
            public void onClickStatus(int i) {
            }

            @Override
            public void onDown() {
            }

            @Override
            public void onProgress(float f) {
            }

            @Override
            public void onSpeed(float f) {
            }

            @Override
            public void onUp() {
            }
        });
        // The view needs a real 600×400 size to place points and the progress line.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 400);
        return view;
    }

    private static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void addsPointAtProgressBetweenNeighbours() {
        SpeedCurveView view = newCurve();
        ArrayList<SpeedCurveInfo> points = new ArrayList<>();
        points.add(new SpeedCurveInfo(0f, 1f));
        points.add(new SpeedCurveInfo(1f, 1f));
        view.initPoint(points);
        // With points only at 0 and 1, no point sits at 0.5, so the button adds one there.
        view.setProgress(0.5f);
        // The view is laid out and drawn once, as on screen, before the button is pressed.
        draw(view);

        view.addOrDelete();

        assertNotNull(mReported);
        assertEquals(3, mReported.size());
        assertEquals(0f, mReported.get(0).getTimeRatio(), 0f);
        // The new point lands between its neighbours, and the reported list stays in time order.
        assertEquals(0.5f, mReported.get(1).getTimeRatio(), 0f);
        assertEquals(1f, mReported.get(2).getTimeRatio(), 0f);
    }

    @Test
    public void pointUnderTheProgressLineIsRemoved() {
        SpeedCurveView view = newCurve();
        ArrayList<SpeedCurveInfo> points = new ArrayList<>();
        points.add(new SpeedCurveInfo(0f, 1f));
        points.add(new SpeedCurveInfo(0.5f, 2f));
        points.add(new SpeedCurveInfo(1f, 1f));
        view.initPoint(points);
        // Progress 0.5 lies on the middle point (0.5, 2), so the button removes it and keeps both
        // ends.
        view.setProgress(0.5f);
        draw(view);

        view.addOrDelete();

        assertEquals(2, mReported.size());
        assertEquals(0f, mReported.get(0).getTimeRatio(), 0f);
        assertEquals(1f, mReported.get(1).getTimeRatio(), 0f);
    }
}
