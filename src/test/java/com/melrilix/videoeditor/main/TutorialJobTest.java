package com.melrilix.videoeditor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.melrilix.videoeditor.main.model.TutorialItem;
import com.melrilix.videoeditor.main.ui.activity.TutorialActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.tutorial.loader.TutorialHttpClient;
import magicvideo.videoeditor.videomaker.videocollage.R;
import tutorial.server.TutorialListServer;

/**
 * The tutorial screen fetches its list from the help server (the local stand-in here) and shows
 * the video category; a failed request ends in a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialJobTest {
    private TutorialListServer server;
    private String helpUrl;

    @Before
    public void setUp() throws Exception {
        server = new TutorialListServer(0).start();
        helpUrl = TutorialHttpClient.helpUrl;
    }

    @After
    public void tearDown() {
        TutorialHttpClient.helpUrl = helpUrl;
        server.stop();
    }

    @Test
    public void showsTheVideoTutorialsFromTheHelpServer() throws Exception {
        TutorialHttpClient.helpUrl = server.getUrl();
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();

        // The list arrives on a pool thread, then the screen shows it on the main thread.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return activity.getSupportFragmentManager().findFragmentByTag("TutorialFragment") != null;
        });
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TutorialFragment"));

        List<TutorialItem> items = activity.tutorialsByCategory.get("003");
        assertEquals(2, items.size());
        assertEquals("Trim a clip", items.get(0).title);
        assertEquals("text", items.get(0).contents.get(0).type);
        assertEquals(View.GONE, activity.findViewById(R.id.amm).getVisibility());
    }

    @Test
    public void aFailedRequestShowsAToast() throws Exception {
        TutorialHttpClient.helpUrl = server.getUrl().replace("/tutorial", "/missing");
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();

        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowToast.getLatestToast() != null;
        });

        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.tutorialsByCategory.size());
    }

    interface Condition {
        boolean met();
    }

    static void waitFor(Condition condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
    }
}
