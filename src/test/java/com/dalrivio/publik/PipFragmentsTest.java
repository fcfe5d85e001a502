package com.dalrivio.publik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.BlendParameters;
import com.dalrivio.publik.fragment.MixedModeFragment;
import com.dalrivio.publik.fragment.SpeedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture-in-picture editor's speed and blend panels, shown as the editor shows them, with
 * the listeners it sets.
 */
@RunWith(RobolectricTestRunner.class)
public class PipFragmentsTest {

    @Test
    public void speedSureHandsTheSpeedPickedOnTheRuler() {
        SpeedFragment fragment = SpeedFragment.newInstance();
        fragment.setOldSpeed(1f);
        final List<Float> sure = new ArrayList<>();
        fragment.setListener(new SpeedFragment.OnSpeedListener() {
            @Override
            public void onBack(float oldSpeed) {
            }

            @Override
            public void onSure(float newSpeed) {
                sure.add(newSpeed);
            }

            @Override
            public void onChangeSpeed(float speed, boolean end) {
            }
        });
        View root = show(fragment);
        // Three quarters along the ruler is the start of the 2x-4x segment.
        View ruler = root.findViewById(R.id.rs_speed);
        float x = ruler.getWidth() * 3 / 4f;
        long now = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals("x2.00", ((TextView) root.findViewById(R.id.tv_speed)).getText().toString());
        root.findViewById(R.id.ivSure).performClick();
        assertEquals(1, sure.size());
        assertEquals(2f, sure.get(0), 0.001f);
    }

    @Test
    public void mixedModeCancelAfterAPickHandsBackTheOldBlend() {
        MixedModeFragment fragment = MixedModeFragment.newInstance();
        BlendParameters old = new BlendParameters.Screen();
        fragment.setOldBlend(old);
        final List<BlendParameters> changed = new ArrayList<>();
        final List<BlendParameters> cancelled = new ArrayList<>();
        fragment.setListener(new MixedModeFragment.OnMixedModeListener() {
            @Override
            public void onChange(BlendParameters newBlend) {
                changed.add(newBlend);
            }

            @Override
            public void onSure() {
            }

            @Override
            public void onCancel(BlendParameters blend) {
                cancelled.add(blend);
            }
        });
        View root = show(fragment);
        RecyclerView list = root.findViewById(R.id.rv_data);
        // Item 2 follows "none" and screen: darken.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(BlendParameters.Darken.class, changed.get(0).getClass());

        // A changed blend asks first; confirming hands the old blend back.
        root.findViewById(R.id.ivCancel).performClick();
        assertEquals(0, cancelled.size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cancelled.size());
        assertSame(old, cancelled.get(0));
    }

    private static View show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }
}
