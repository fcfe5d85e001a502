package com.melrilix.videoeditor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;

import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The home screen's dialogs: five stars in the rate dialog open the store page and end the asking;
 * back opens the exit dialog, whose confirm button closes the app.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogsJobTest {

    @Test
    public void fiveStarsOpenTheStoreAndStopAsking() {
        Context context = RuntimeEnvironment.getApplication();
        // A saved video and two earlier launches put this start in the rate case. The rate case is
        // a saved video and a third launch.
        context.getSharedPreferences("main", Context.MODE_PRIVATE).edit()
                .putInt("save_success_count", 1).putInt("launch_times", 2).commit();
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        // The stars fill once and clear again before the user rates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The dialog is found by its tag. Null here means this start did not offer the rating.
        DialogFragment rate = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("RateStarsDialogFragment");
        Dialog dialog = rate.getDialog();
        ((RatingBar) dialog.findViewById(R.id.rb_rate_stars)).setRating(5);
        // Drains what the start already opened, so the next intent read is the one the rate button
        // starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }

        dialog.findViewById(R.id.btn_rate).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id=" + activity.getPackageName()));
        // After five stars the flag is set, so later starts skip the rate dialog.
        assertTrue(activity.getSharedPreferences("main", Context.MODE_PRIVATE).getBoolean("rate_never_show", false));
    }

    @Test
    public void backAsksAndConfirmingCloses() {
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        // Lets the start's posted work run first, so back reaches the home screen in its settled
        // state.
        shadowOf(Looper.getMainLooper()).idle();

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment exit = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ExitConfirmAndReminderDialogFragment");
        assertNotNull(exit);
        // Back alone only asks. The activity must still be running while the dialog is up.
        assertFalse(activity.isFinishing());

        exit.getView().findViewById(R.id.kg).performClick();
        assertTrue(activity.isFinishing());
    }
}
