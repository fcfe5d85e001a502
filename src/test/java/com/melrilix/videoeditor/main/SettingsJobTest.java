package com.melrilix.videoeditor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welvelix.common.ui.thinklist.ThinkListItemView;
import com.melrilix.videoeditor.main.ui.activity.AboutActivity;
import com.melrilix.videoeditor.main.ui.activity.SettingsActivity;
import com.melrilix.videoeditor.main.ui.activity.developer.DeveloperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.AppPreferences;
import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Settings: the export resolution choice, the feedback mail, the privacy policy link, and the way
 * to the developer panel through About (a long press on the logo, confirmed once).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * The flow runs in two halves: Settings must start About, and About, built from that same
     * intent, must start the developer panel.
     */
    @Test
    public void aboutLeadsToTheDeveloperPanelAfterConfirming() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(515).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        activity.findViewById(R.id.iv_about_logo).performLongClick();
        // The confirm dialog is committed as a fragment on the main looper, so the tag lookup
        // finds nothing before this idle.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("developerPanelConfirmDialog");
        assertNotNull(confirm);
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's work runs on the main looper; the saved flag and the started panel
        // appear only after this idle.
        shadowOf(Looper.getMainLooper()).idle();

        // The flag is read from the "main" preferences with a false default, so a missing key
        // fails the test just like a false one.
        assertTrue(activity.getSharedPreferences("main", Context.MODE_PRIVATE).getBoolean("developer_door_opened", false));
        assertEquals(DeveloperActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyPolicyOpensTheSite() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(514).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://app-site.example", intent.getDataString());
    }

    @Test
    public void feedbackWritesAnEmailWithTheAppVersion() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(513).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The subject starts with the app name and version in brackets; this string has to match
        // the version the build reports.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("[MixVideo][2.0.71]"));
    }

    @Test
    public void savesTheChosenExportResolution() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(257).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("ResolutionDialogFragment");
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) dialog.getDialog();
        NumberPicker picker = findPicker(alert.getWindow().getDecorView());
        // Index 2 is the value that gets saved, and it also picks the row's label below.
        picker.setValue(2);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, AppPreferences.getExportResolution(settings));
        String[] names = settings.getResources().getStringArray(R.array.k);
        ThinkListItemView row = settings.findViewById(257);
        // The row's comment shows entry 2 of the same array the picker lists, so the array order
        // and the stored index must agree.
        assertEquals(names[2], ((TextView) row.findViewById(R.id.th_tv_list_item_comment)).getText().toString());
    }

    /**
     * Depth-first search: returns the first NumberPicker under the view, or null if there is none,
     * and the caller then fails on the null.
     */
    private static NumberPicker findPicker(android.view.View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                NumberPicker picker = findPicker(group.getChildAt(i));
                if (picker != null) {
                    return picker;
                }
            }
        }
        return null;
    }
}
