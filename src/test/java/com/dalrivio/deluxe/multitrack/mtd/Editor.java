package com.dalrivio.deluxe.multitrack.mtd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.fragment.LocalTemplateFragment;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.model.RunnablePriority;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import magicvideo.videoeditor.videomaker.videocollage.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Opens the timeline editor the way the app does (SdkEntry.editMedia from a host screen) and lets
 * the main looper and the editor's background threads settle.
 */
public final class Editor {
    /**
     * Static helpers only; never instantiated.
     */
    private Editor() {
    }

    static String picture(File dir, String name) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 64x48 PNG; PNG is lossless, so the quality argument has no effect.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** A file standing for a 4 s video clip, as the media retriever describes it. */
    static String video(File dir, String name) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 200 KiB of zero bytes: only the retriever metadata below makes it a video.
            out.write(new byte[200 * 1024]);
        }
        String path = file.getAbsolutePath();
        // Metadata is keyed by the absolute path string, so the editor must look the clip up by
        // this same path.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        return path;
    }

    static Intent editIntent(String... paths) {
        Application app = RuntimeEnvironment.getApplication();
        // Grants storage on every call, so a test that wants it denied must deny it after building
        // the intent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEntry.editMedia(host, new ArrayList<>(Arrays.asList(paths)), true, 1);
        // The editor's intent is captured from the host, not started.
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    static EditActivity open(Intent intent) throws InterruptedException {
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // The editor loads its draft on the draft thread; that is waited on first, then what it
        // posts to the main looper.
        drafted();
        settle();
        return edit;
    }

    /** Waits for what is queued on the draft thread (the editor loads and saves its draft there). */
    public static void drafted() throws InterruptedException {
        // The latch counts down only when the draft thread reaches this task, after what was
        // queued before it.
        CountDownLatch done = new CountDownLatch(1);
        DraftManager.getInstance().execute(new RunnablePriority(1, done::countDown));
        if (!done.await(10, TimeUnit.SECONDS)) {
            // Fails the test rather than hanging when the draft thread is still busy after 10 s.
            throw new AssertionError("draft thread busy");
        }
    }

    static void settle() throws InterruptedException {
        // Ten rounds of idle plus 30 ms sleep, about 300 ms, then a last idle for what the final
        // sleep let arrive.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a wait does each round to let the program move on. */
    public interface Step {
        void run() throws Exception;
    }

    /** Idles and lays the screen out until condition holds (at most 100 rounds of 50 ms), then asserts it. */
    public static void await(Activity activity, Callable<Boolean> condition) throws Exception {
        await(activity, condition, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    /** As above, with step in place of idling the main looper (e.g. settle, or letting its clock run). */
    public static void await(Activity activity, Callable<Boolean> condition, Step step) throws Exception {
        View decor = activity.getWindow().getDecorView();
        await(condition, () -> {
            step.run();
            // The decor view is measured and laid out at 1080x1920 each round, so views get a size
            // and their text once shown.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
        });
    }

    /** Idles the main looper, then idles it until condition holds, with no screen to lay out. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Idled once first, so a condition already met by pending messages passes without
        // sleeping.
        shadowOf(Looper.getMainLooper()).idle();
        await(condition, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    /** Sleeps 50 ms and takes step until condition holds (at most 100 rounds), then asserts it. */
    public static void await(Callable<Boolean> condition, Step step) throws Exception {
        // The condition is checked before any sleep, so a condition that already holds costs no
        // wait; at most about 5 s otherwise.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            step.run();
        }
        // Checked once more, so a timeout fails here with an assertion.
        assertTrue(condition.call());
    }

    /** Answers a request of the local test server with body. */
    public static void reply(HttpExchange exchange, byte[] body) throws IOException {
        // The request body is read through before the answer goes out.
        exchange.getRequestBody().readAllBytes();
        // Length is the exact body size; in this API a length of 0 means a chunked reply.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A server answer held back until the screen that asked for it is gone. */
    public static final class Held implements HttpHandler {
        private final CountDownLatch asked = new CountDownLatch(1);
        private final CountDownLatch released = new CountDownLatch(1);
        private final String body;

        public Held(String body) {
            this.body = body;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            // Signals the request before blocking, so leaveThenAnswer knows the screen has asked.
            asked.countDown();
            try {
                // Waits at most 10 s, then answers anyway whether or not it was released.
                released.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and still sends the answer.
                Thread.currentThread().interrupt();
            }
            reply(exchange, body.getBytes(StandardCharsets.UTF_8));
        }

        /** Once asked, finishes and destroys screen, then lets the answer through and idles while it arrives. */
        public void leaveThenAnswer(ActivityController<?> screen) throws Exception {
            // Fails if the screen never asks within 10 s.
            assertTrue(asked.await(10, TimeUnit.SECONDS));
            // finish comes before the lifecycle is torn down, so the screen is finishing when it
            // is destroyed.
            screen.get().finish();
            screen.pause().stop().destroy();
            // Released only after the screen is destroyed, so the answer always reaches a screen
            // that is gone.
            released.countDown();
            // About 2 s of idling for the answer's callbacks to run.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** The grid of a paged panel's first page, once the pager has shown it. */
    public static RecyclerView grid(ViewPager2 pages) {
        // ViewPager2's first child is its internal RecyclerView; with no page shown yet there is
        // no grid, and null is returned.
        RecyclerView inner = (RecyclerView) pages.getChildAt(0);
        if (inner == null || inner.getChildCount() == 0) {
            return null;
        }
        return inner.getChildAt(0).findViewById(R.id.ayp);
    }

    /** The shown grid of the local template list (LocalTemplateFragment) under view. */
    public static RecyclerView findGrid(View view) {
        // Depth-first; the first shown grid wins, so hidden grids of other pages are skipped.
        if (view instanceof RecyclerView
                && ((RecyclerView) view).getAdapter() instanceof LocalTemplateFragment.TemplateGridAdapter && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
