package com.dalrivio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvaza.exception.InvalidArgumentException;
import com.dalrivio.pro.api.SdkEntry;
import com.dalrivio.publik.VideoPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Where the kits' entries take the app, and the answers the callers wait for.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkEntryRoutingTest {
    private Activity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns null when nothing more was started for a result; assertRefused relies on that to
     * prove no screen opened.
     */
    private ShadowActivity.IntentForResult next() {
        return shadowOf(host).getNextStartedActivityForResult();
    }

    @Test
    public void entriesOpenTheirScreensForTheCallersRequestCodes() {
        ArrayList<String> gif = new ArrayList<>(Arrays.asList("/a.png", "/b.png"));
        SdkEntry.GIF(host, gif, 102);
        ShadowActivity.IntentForResult started = next();
        assertEquals("com.melrilix.videoeditor.main.ui.activity.toolbox.GIFActivity", started.intent.getComponent().getClassName());
        assertEquals(gif, started.intent.getStringArrayListExtra("extra_media_list"));

        BaseSdkEntry.playVideo(host, "/out.mp4");
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), play.getComponent().getClassName());
    }

    interface Call {
        void run() throws InvalidArgumentException;
    }

    /**
     * Passes only if the call throws InvalidArgumentException and opened nothing. A call that
     * returns normally falls through to the AssertionError.
     */
    private void assertRefused(Call call) {
        try {
            call.run();
        } catch (InvalidArgumentException expected) {
            assertNull(next());
            return;
        }
        throw new AssertionError("no InvalidArgumentException");
    }

    @Test
    public void toolsRefuseMissingMediaAndOpenNothing() {
        assertRefused(() -> SdkEntry.videoIntercept(host, "/no/such/video.mp4", 102));
        assertRefused(() -> SdkEntry.splice(host, new ArrayList<>(Arrays.asList("")), 102));
        // An empty media list is refused the same way, before any screen is started.
        assertRefused(() -> SdkEntry.editMedia(host, new ArrayList<>(), 102));
    }

    @Test
    public void continueExportTellsTheWaitingEditor() {
        // A one-element array lets the anonymous receiver hand the intent back to the test.
        final Intent[] received = new Intent[1];
        LocalBroadcastManager.getInstance(host).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                received[0] = intent;
            }
        }, new android.content.IntentFilter("msg_export"));
        BaseSdkEntry.onContinueExport(host, false, 720);
        // LocalBroadcastManager delivers on the main looper, so it must be idled before
        // received[0] is read; otherwise received[0] is still null.
        shadowOf(Looper.getMainLooper()).idle();
        // The defaults are the opposite of the expected values (true, 0), so an extra that is
        // missing fails the check instead of passing by chance.
        assertEquals(false, received[0].getBooleanExtra("msg_export_watermark", true));
        assertEquals(720, received[0].getIntExtra("msg_export_target", 0));
    }
}
