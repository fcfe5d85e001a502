/*
 * Tests the editor's sound panel against a local HTTP server that stands in for the sound service.
 * The server lists two kinds, fills the sound list only for kind "11", and serves a 2048-byte
 * file. setUp points the SDK configuration at this server. tearDown releases the latch, resets the
 * configuration and stops the server. Each test opens the editor on a generated PNG, drives the
 * views while idling the main looper, and checks the views or the param handler's sound list.
 * While mOthersHeld is up, requests for any kind other than "11" block, which lets one test see
 * the panel before every kind has answered.
 */
package com.dalrivio.deluxe.multitrack.mte;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.base.http.MD5;
import com.alvaza.base.net.HttpClient;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.mtd.Editor;
import com.dalrivio.publik.utils.PathUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Sound effects in the editor: the audio menu's sound panel lists the sound server's kinds and
 * sounds; a sound fetched and added goes onto the project's sound track at the playback position.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundEffectJobTest {
    /**
     * Bound to port 0, so the system picks a free port and parallel runs cannot clash.
     */
    private HttpServer mServer;
    /**
     * Always ends with a slash, so paths are appended without one.
     */
    private String mServerUrl;
    /**
     * Full URL of the served sound; its MD5 also names the local copy under PathUtils.getMusic().
     */
    private String mSound;
    private String mPhoto;
    /** Holds the server's answer for the kinds but the first until counted down. */
    private CountDownLatch mOthersHeld = new CountDownLatch(0);

    @Before
    public void setUp() throws Exception {
        // the sound server on this machine: kinds at music/type, the sounds of a kind at music/data
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Two kinds, ids "11" and "12", so the panel should show two tabs and two pages.
        mServer.createContext("/music/type", exchange -> reply(exchange, "{\"code\":0,\"data\":["
                + kind("11", "Animals") + "," + kind("12", "Doors") + "]}"));
        // The kind is found by searching the raw request body for the quoted id, whatever format
        // the client sends it in.
        mServer.createContext("/music/data", exchange -> {
            String request;
            try (InputStream in = exchange.getRequestBody()) {
                request = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // The latch count is 0 by default, so await returns at once; only the loading test
            // raises it to 1 before the panel opens.
            if (!request.contains("\"11\"")) {
                try {
                    mOthersHeld.await();
                } catch (InterruptedException e) {
                    // Wrapped because the handler may only throw IOException.
                    throw new java.io.IOException(e);
                }
            }
            // Kind "11" gets one sound, "Bark", lasting 3000 and pointing at mSound; every other
            // kind gets an empty list.
            reply(exchange, request.contains("\"11\"")
                    ? "{\"code\":0,\"data\":[{\"id\":5,\"name\":\"Bark\",\"file\":\"" + mSound + "\",\"duration\":3000}]}"
                    : "{\"code\":0,\"data\":[]}");
        });
        mServer.createContext("/bark.mp3", exchange -> {
            // Zero bytes; only the length, 2048, is checked after the fetch.
            byte[] body = new byte[2048];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // A pool, not the default dispatcher thread, so a handler blocked on the latch cannot
        // stall the kinds or file requests.
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.start();
        mServerUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        mSound = mServerUrl + "bark.mp3";
        // Removes any copy left by an earlier run, so the sound starts out not yet fetched.
        new File(PathUtils.getMusic(), MD5.getMD5(mSound) + ".mp3").delete();
        // another test may leave its own client in place
        HttpClient.mSyncHttpClient = null;

        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File file = new File(context.getCacheDir(), "sound_photo.png");
        // A 64x36 solid green image written as PNG gives the editor a real photo to open.
        Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        mPhoto = file.getAbsolutePath();
        // the host names the sound server (AppConfig: setSoundUrl(ConfigData.cloudTypeUrl, ConfigData.cloudDataUrl))
        SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration.Builder()
                .setSoundUrl(mServerUrl + "music/type", mServerUrl + "music/data").get());
    }

    @After
    public void tearDown() {
        // Released first, so a handler thread still waiting on the latch can finish before the
        // server stops.
        mOthersHeld.countDown();
        // A fresh configuration drops this server's URLs for later tests.
        SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration());
        mServer.stop(0);
    }

    @Test
    public void fetchedSoundIsAddedToTheProjectsSoundTrack() throws Exception {
        EditActivity editor = openSoundPanel();

        // the server's kinds are the panel's tabs, each a page of its sounds
        ViewPager2 pages = editor.findViewById(com.dalrivio.lite.R.id.viewpager);
        // Pages are built asynchronously, so the count is waited for rather than read once.
        Editor.await(editor, () -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 2);
        RecyclerView kinds = editor.findViewById(com.dalrivio.lite.R.id.rv_sort_sound);
        assertEquals(2, kinds.getAdapter().getItemCount());
        RecyclerView[] list = new RecyclerView[1];
        // The one-element array lets the lambda hand out the list it found.
        Editor.await(editor, () -> (list[0] = soundList(pages)) != null && list[0].getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder row = list[0].findViewHolderForAdapterPosition(0);
        assertEquals("Bark", ((TextView) row.itemView.findViewById(R.id.akd)).getText().toString());

        // not on the device yet: fetched first, then it can be added
        row.itemView.findViewById(com.dalrivio.lite.R.id.down_state).performClick();
        File sound = new File(PathUtils.getMusic(), MD5.getMD5(mSound) + ".mp3");
        // The holder is looked up again on every check because a rebind after the fetch may
        // replace it; the file must also have reached its full 2048 bytes.
        Editor.await(editor, () -> sound.length() == 2048 && list[0].findViewHolderForAdapterPosition(0) != null
                && list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(com.dalrivio.lite.R.id.item_add).getVisibility() == View.VISIBLE);
        list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(com.dalrivio.lite.R.id.item_add).performClick();
        // Runs the work the add click posted before the sound list is read.
        idle();

        assertEquals(1, editor.getParamHandler().getSoundInfoList().size());
        SoundInfo added = editor.getParamHandler().getSoundInfoList().get(0);
        // Both sides are made absolute so differently written paths to the same file still compare
        // equal.
        assertEquals(sound.getAbsolutePath(), new File(added.getPath()).getAbsolutePath());
        assertEquals("Bark", added.getName());
        assertEquals(0, added.getStart());
        // The span on the track must equal the trimmed span of the sound.
        assertEquals(added.getTrimEnd() - added.getTrimStart(), added.getEnd() - added.getStart());
    }

    @Test
    public void panelShowsLoadingUntilMostKindsHaveLoaded() throws Exception {
        // Set before the panel opens, so the request for kind "12" blocks from the start.
        mOthersHeld = new CountDownLatch(1);
        EditActivity editor = openSoundPanel();
        ViewPager2 pages = editor.findViewById(com.dalrivio.lite.R.id.viewpager);
        RecyclerView[] list = new RecyclerView[1];
        Editor.await(editor, () -> (list[0] = soundList(pages)) != null && list[0].getAdapter().getItemCount() == 2);
        // The loading view is searched from the pager's parent, not from the pager itself.
        View loading = ((View) pages.getParent()).findViewById(R.id.afl);
        // the first kind's sounds are in, the second's not yet: one page of two is too few
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Lets kind "12" answer, after which the loading view must go to GONE.
        mOthersHeld.countDown();
        Editor.await(editor, () -> loading.getVisibility() == View.GONE);
    }

    /** Opens the editor on the photo and its sound panel, as the user does. */
    private EditActivity openSoundPanel() {
        // A plain activity starts the editor; its intent is taken from the shadow and used to
        // build EditActivity.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEntry.editMedia(home, new ArrayList<>(Collections.singletonList(mPhoto)), true, 5);
        EditActivity editor = Robolectric.buildActivity(EditActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        idle();
        editor.findViewById(R.id.aq3).performClick();
        idle();
        editor.findViewById(R.id.o7).performClick();
        idle();
        return editor;
    }

    private static String kind(String id, String name) {
        // Every field but id and name is fixed filler.
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"appkey\":\"k\",\"type\":\"audio\",\"icon\":\"\","
                + "\"icon_checked\":\"\",\"icon_unchecked\":\"\",\"updatetime\":\"0\"}";
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, String json) throws java.io.IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        // Headers carry the exact byte length of the UTF-8 body and must be sent before the body
        // is written.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The first page's list of sounds, once the pager has shown it. */
    private static RecyclerView soundList(ViewPager2 pages) {
        // The pager's first child is its inner RecyclerView; null is returned until a page exists,
        // so the awaiting caller keeps polling.
        RecyclerView inner = (RecyclerView) pages.getChildAt(0);
        if (inner == null || inner.getChildCount() == 0) {
            return null;
        }
        View page = inner.getChildAt(0);
        // A page is either a group whose first child is the list, or the list itself.
        if (page instanceof android.view.ViewGroup && ((android.view.ViewGroup) page).getChildCount() > 0
                && ((android.view.ViewGroup) page).getChildAt(0) instanceof RecyclerView) {
            return (RecyclerView) ((android.view.ViewGroup) page).getChildAt(0);
        }
        return page instanceof RecyclerView ? (RecyclerView) page : null;
    }

    private static void idle() {
        // Robolectric holds main-looper tasks until idled; this runs everything queued so far.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
