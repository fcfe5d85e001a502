/*
 * Runs the tutorial screen against a local TutorialListServer started before each test. setUp
 * starts it and registers its video with Robolectric's media player, showList points the static
 * TutorialHttpClient.helpUrl at it, and tearDown restores the saved URL and stops the server. The
 * list arrives on other threads, so tests poll with waitFor and idle the main looper on each try
 * instead of idling once. Playback is simulated: media info sets the length and preparation time,
 * a create listener sets the frame size, and idleFor moves the looper clock past preparation.
 * Tests that need their own items swap in a TutorialFragment built from hand-made TutorialItems.
 */
package com.melrilix.videoeditor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrilix.videoeditor.main.model.Content;
import com.melrilix.videoeditor.main.model.TutorialItem;
import com.melrilix.videoeditor.main.ui.activity.TutorialActivity;
import com.melrilix.videoeditor.main.ui.adapter.TutorialTipsRvAdapter;
import com.melrilix.videoeditor.main.ui.fragment.TutorialFragment;
import com.melrilix.videoeditor.main.ui.view.OverideSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.tutorial.loader.TutorialHttpClient;
import magicvideo.videoeditor.videomaker.videocollage.R;
import tutorial.server.TutorialListServer;

/**
 * The tutorial screen fetches its list from the help server (the local stand-in here) and shows
 * the video category; a tapped tutorial opens and plays its video; a failed request ends in a toast.
 * A tutorial of two clips plays only the clip asked for while that clip still prepares, and one of
 * its clips that cannot be opened stays still when tapped. A list scrolled down shows each tutorial's
 * own steps.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialJobTest {
    private TutorialListServer server;
    /**
     * The helpUrl in force before the test, kept so tearDown can put the static field back.
     */
    private String helpUrl;

    @Before
    public void setUp() throws Exception {
        server = new TutorialListServer(0).start();
        hostKnowsTheVideo(server.getVideoUrl());
        helpUrl = TutorialHttpClient.helpUrl;
    }

    @After
    public void tearDown() {
        // Restored before stopping the server, so no later test keeps this test's URL in the
        // static field.
        TutorialHttpClient.helpUrl = helpUrl;
        server.stop();
    }

    @Test
    public void showsTheVideoTutorialsFromTheHelpServer() throws Exception {
        TutorialActivity activity = showList();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TutorialFragment"));

        // The list is grouped by category key; "003" is the category these tests read.
        List<TutorialItem> items = activity.tutorialsByCategory.get("003");
        assertEquals(2, items.size());
        assertEquals("Trim a clip", items.get(0).title);
        assertEquals("text", items.get(0).contents.get(0).type);
        assertEquals(View.GONE, activity.findViewById(R.id.amm).getVisibility());
    }

    @Test
    public void aTappedTutorialOpensAndPlaysItsVideo() throws Exception {
        TutorialActivity activity = showList();
        RecyclerView list = activity.findViewById(R.id.azi);
        TutorialTipsRvAdapter.TutorialViewHolder item =
                (TutorialTipsRvAdapter.TutorialViewHolder) list.findViewHolderForAdapterPosition(0);

        item.itemView.performClick();
        // 100 ms is the preparation time registered in hostKnowsTheVideo. Advancing the clock by
        // that much lets the prepared callback run, and the idle after it runs whatever that
        // callback posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, item.contentContainer.getVisibility());
        OverideSurfaceView video = item.itemView.findViewById(R.id.b6_);
        assertEquals(View.VISIBLE, video.getVisibility());
        // A positive height follows from the 64x36 frame size set by the create listener.
        assertTrue(video.getHeight() > 0);
        assertTrue(video.getMediaPlayer().isPlaying());
        // its play sign hides a second after (a timer thread's post): in this test, not the next one
        View play = ((View) video.getParent()).findViewById(R.id.a_a);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return play.getVisibility() == View.GONE;
        });
    }

    @Test
    public void aTutorialWhoseVideoCannotBeOpenedStaysStill() throws Exception {
        // Makes setting this data source throw, so the player never prepares.
        ShadowMediaPlayer.addException(DataSource.toDataSource(server.getVideoUrl()), new IOException("unreachable"));
        TutorialActivity activity = showList();
        RecyclerView list = activity.findViewById(R.id.azi);
        TutorialTipsRvAdapter.TutorialViewHolder item =
                (TutorialTipsRvAdapter.TutorialViewHolder) list.findViewHolderForAdapterPosition(0);

        item.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        OverideSurfaceView video = item.itemView.findViewById(R.id.b6_);
        assertTrue(video.hasError);
        assertFalse(video.getMediaPlayer().isPlaying());
    }

    /** Opens the tutorial screen on the stand-in's list and waits until it shows. */
    private TutorialActivity showList() throws InterruptedException {
        TutorialHttpClient.helpUrl = server.getUrl();
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // The list arrives on a pool thread, then the screen shows it on the main thread.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return activity.getSupportFragmentManager().findFragmentByTag("TutorialFragment") != null;
        });
        return activity;
    }

    /**
     * Robolectric's player decodes nothing: it is told the served video's length (8 s) and size
     * (64x36), as a device's player reads them from the file, and takes 100 ms to prepare it, as
     * a stream does.
     */
    public static void hostKnowsTheVideo(String videoUrl) {
        // MediaInfo takes the duration (8000 ms) and then the preparation delay (100 ms).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(8000, 100));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // The shadow's frame size is set on private fields through reflection, once for each
            // player created.
            ReflectionHelpers.setField(shadow, "videoWidth", 64);
            ReflectionHelpers.setField(shadow, "videoHeight", 36);
        });
    }

    @Test
    public void aFailedRequestShowsAToast() throws Exception {
        // Swaps the path on the same server, so the request reaches it but does not get the list.
        listFromShowsAFailureToast(server.getUrl().replace("/tutorial", "/missing"));
    }

    @Test
    public void aListThatCannotBeReadShowsAToast() throws Exception {
        // a successful reply that is no tutorial list: the preview image
        listFromShowsAFailureToast(server.getUrl() + "/media/preview.png");
    }

    private static void listFromShowsAFailureToast(String helpUrl) throws Exception {
        TutorialHttpClient.helpUrl = helpUrl;
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();

        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            // Waits for any toast, then checks that its text is the failure message.
            return ShadowToast.getLatestToast() != null;
        });

        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        // A failed or unreadable reply leaves the category map empty.
        assertEquals(0, activity.tutorialsByCategory.size());
    }

    interface Condition {
        boolean met();
    }

    /**
     * It never fails on its own: after 10 s it just returns, and only the caller's checks that
     * follow can show the condition stayed unmet.
     */
    static void waitFor(Condition condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.met() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
    }

    @Test
    public void aTutorialOpenedAgainWhileItsClipPreparesPlaysOnlyThatClip() throws Exception {
        TutorialTipsRvAdapter.TutorialViewHolder item = twoClipTutorial(server.getVideoUrl());

        // The first click opens the tutorial and starts preparing clip 0; the next two close and
        // reopen it within the 100 ms preparation.
        item.itemView.performClick();
        // closed and opened again before its first clip is prepared
        item.itemView.performClick();
        item.itemView.performClick();
        // 300 ms is well past the 100 ms preparation, so every pending prepared callback has run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertTrue(clip(item, 0).getMediaPlayer().isPlaying());
        assertFalse(clip(item, 1).getMediaPlayer().isPlaying());
    }

    @Test
    public void aClipTappedWhileItPreparesPlaysOnlyThatClip() throws Exception {
        TutorialTipsRvAdapter.TutorialViewHolder item = twoClipTutorial(server.getVideoUrl());

        item.itemView.performClick();
        // Taps clip 0 right after opening, while it is still preparing.
        item.contentViews.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertTrue(clip(item, 0).getMediaPlayer().isPlaying());
        assertFalse(clip(item, 1).getMediaPlayer().isPlaying());
    }

    @Test
    public void aClipThatCannotBeOpenedStaysStillWhenTapped() throws Exception {
        String missing = server.getUrl() + "/media/missing.mp4";
        // The second clip's URL throws on open; the first clip is still the served video.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("unreachable"));
        TutorialTipsRvAdapter.TutorialViewHolder item = twoClipTutorial(missing);
        item.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // Taps clip 1 only after clip 0 has had time to prepare.
        item.contentViews.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertTrue(clip(item, 1).hasError);
        assertFalse(clip(item, 1).getMediaPlayer().isPlaying());
    }

    @Test
    public void aListScrolledDownShowsEachTutorialsOwnSteps() throws Exception {
        ArrayList<TutorialItem> items = new ArrayList<>();
        // Thirty one-step tutorials, each with its own numbered step text.
        for (int i = 0; i < 30; i++) {
            items.add(new TutorialItem("003", "Tutorial " + i, Arrays.asList(new Content("Step " + i))));
        }
        TutorialActivity activity = showList();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.a0g, TutorialFragment.newInstance(items), TutorialFragment.TAG).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.azi);

        for (int i = 0; i < 40; i++) {
            // 40 steps of 50 px scroll 2000 px down, idling after each so rows are bound and
            // recycled as they would be while scrolling.
            list.scrollBy(0, 50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        TutorialTipsRvAdapter.TutorialViewHolder last =
                (TutorialTipsRvAdapter.TutorialViewHolder) list.findViewHolderForAdapterPosition(29);
        assertEquals("Tutorial 29", last.titleView.getText().toString());
        // One child: a recycled row must drop the step views of the tutorial it showed before.
        assertEquals(1, last.contentContainer.getChildCount());
        assertEquals("Step 29", ((TextView) last.contentContainer.getChildAt(0).findViewById(R.id.bd4)).getText().toString());
    }

    /**
     * Opens the tutorial screen on one tutorial of two clips, the first the served video. Robolectric's
     * player answers a call made in a state that does not allow it as a device's player does.
     */
    private TutorialTipsRvAdapter.TutorialViewHolder twoClipTutorial(String secondClipUrl) throws InterruptedException {
        // Replaces the listener from setUp; it keeps the 64x36 frame size and adds state emulation
        // for each new player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 64);
            ReflectionHelpers.setField(shadow, "videoHeight", 36);
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        String cover = server.getUrl() + "/media/preview.png";
        ArrayList<TutorialItem> items = new ArrayList<>(Arrays.asList(new TutorialItem("003", "Split a clip",
                Arrays.asList(new Content("video", server.getVideoUrl(), cover), new Content("video", secondClipUrl, cover)))));
        TutorialActivity activity = showList();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.a0g, TutorialFragment.newInstance(items), TutorialFragment.TAG).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.azi);
        return (TutorialTipsRvAdapter.TutorialViewHolder) list.findViewHolderForAdapterPosition(0);
    }

    private static OverideSurfaceView clip(TutorialTipsRvAdapter.TutorialViewHolder item, int index) {
        // Each clip's view is looked up inside its own content view, so index 0 and 1 stay
        // distinct players.
        return item.contentViews.get(index).findViewById(R.id.b6_);
    }
}
