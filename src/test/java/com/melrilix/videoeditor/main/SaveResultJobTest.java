package com.melrilix.videoeditor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;
import com.melrilix.videoeditor.main.ui.activity.SaveResultActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.MediaType2;
import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The save result screen after an export: it counts the save, shares the file through the system
 * chooser, and goes back home.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveResultJobTest {

    @Test
    public void countsTheSaveSharesAndGoesHome() {
        // An export is saved as a file under DCIM/1MixVideo of the shared storage.
        String saved = new File(Environment.getExternalStorageDirectory(), "DCIM/1MixVideo/out.mp4").getPath();
        // The screen reads the exported file from out_path and its kind from save_type.
        Intent start = new Intent().putExtra("out_path", saved)
                .putExtra("save_type", MediaType2.VIDEO);
        SaveResultActivity activity = Robolectric.buildActivity(SaveResultActivity.class,
                start.setClassName("magicvideo.videoeditor.videomaker.videocollage", SaveResultActivity.class.getName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.azq), ((TextView) activity.findViewById(R.id.bgn)).getText().toString());
        // The count starts at 0 on empty preferences, and this screen raises it to 1. The home
        // screen's rate rule reads this same counter.
        assertEquals(1, activity.getSharedPreferences("main", Context.MODE_PRIVATE).getInt("save_success_count", 0));

        // The last share target offers the file to any app through the chooser.
        RecyclerView targets = activity.findViewById(R.id.ath);
        // Scrolling, then measuring and laying out, binds row 6. Before a layout the RecyclerView
        // has no view holders.
        targets.scrollToPosition(6);
        targets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        targets.layout(0, 0, 1080, 300);
        targets.findViewHolderForAdapterPosition(6).itemView.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        // The receiving app can open only a content uri that the app grants it (a bare path it can't).
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The read grant must be on the send intent itself, next to the uri it covers.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        activity.findViewById(R.id.a_6).performClick();
        // The next activity started is the home screen.
        assertEquals(MainActivityNew.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
