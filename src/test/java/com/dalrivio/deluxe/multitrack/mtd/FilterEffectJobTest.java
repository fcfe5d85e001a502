package com.dalrivio.deluxe.multitrack.mtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.net.HttpClient;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.fragment.edit.EffectsFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.FilterFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.FreezeFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.ToningFragment;
import com.dalrivio.deluxe.multitrack.manager.EffectManager;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import com.dalrivio.deluxe.multitrack.model.FilterInfo;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Filters, toning, special effects and freeze frames: the panels the editor's menus open, their
 * lists from the resource server (on this machine), each changing the project as its code says.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterEffectJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer mServer;
    private String mUrl;

    @Before
    public void setUp() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // kinds of a resource type; the freeze-frame kind is the freeze panel's, the others the effect panel's
        mServer.createContext("/type", exchange -> reply(exchange, body(exchange).contains("filter2")
                ? "{\"code\":0,\"data\":[" + kind("21", "Warm") + "]}"
                : "{\"code\":0,\"data\":[" + kind("31", "Dream") + "," + kind("32", "Freeze-Frame") + "]}"));
        mServer.createContext("/filter", exchange -> reply(exchange,
                "{\"code\":0,\"data\":[{\"file\":\"" + mUrl + "lut.png\",\"cover\":\"\",\"updatetime\":1}]}"));
        // A request naming kind "32" (Freeze-Frame) gets "still" and anything else gets "glow".
        // Each name has its own zip below, so a test can tell by URL which download was
        // registered.
        mServer.createContext("/effect", exchange -> {
            String name = body(exchange).contains("\"32\"") ? "still" : "glow";
            reply(exchange, "{\"code\":0,\"data\":[{\"name\":\"" + name + "\",\"file\":\"" + mUrl + name
                    + ".zip\",\"cover\":\"\",\"updatetime\":1}]}");
        });
        // 512 zero bytes. Both filter tests check the downloaded file's length against this 512.
        mServer.createContext("/lut.png", exchange -> send(exchange, new byte[512]));
        mServer.createContext("/glow.zip", exchange -> send(exchange, zip()));
        mServer.createContext("/still.zip", exchange -> send(exchange, zip()));
        mServer.start();
        // The handlers above build their URLs from this, so it must be set before the first
        // request.
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        // A static field outlives a single test, so it is nulled before each one.
        HttpClient.mSyncHttpClient = null;
        // sInstance is private and static, so it is cleared by reflection. Without this,
        // registrations would carry from one test into the next.
        Field effects = EffectManager.class.getDeclaredField("sInstance");
        effects.setAccessible(true);
        effects.set(null, null);
        SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration.Builder()
                .setResourceTypeUrl(mUrl + "type").setFilterUrl(mUrl + "filter").setEffectUrl(mUrl + "effect").get());
    }

    @After
    public void tearDown() {
        // A default configuration is restored so nothing later points at the stopped server.
        SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration());
        // Stops at once, with no delay for exchanges still running.
        mServer.stop(0);
    }

    /**
     * Opens the editor on one video, a.mp4, in the temporary folder and clicks aqk. Callers then
     * take the first scene's first media as the clip.
     */
    private EditActivity openOnClip() throws Exception {
        EditActivity edit = Editor.open(Editor.editIntent(Editor.video(folder.getRoot(), "a.mp4")));
        edit.findViewById(R.id.aqk).performClick();
        Editor.settle();
        return edit;
    }

    /**
     * Clicks the view with this id inside adn, then settles.
     */
    private static void menu(EditActivity edit, int id) throws InterruptedException {
        edit.findViewById(R.id.adn).findViewById(id).performClick();
        Editor.settle();
    }

    @Test
    public void pickedFilterGoesOnTheClip() throws Exception {
        EditActivity edit = openOnClip();
        menu(edit, R.id.ks);
        FilterFragment filters = fragment(edit, FilterFragment.class);
        RecyclerView list = firstList(edit, filters.getView());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        MediaObject clip = edit.getSceneList().get(0).getAllMedia().get(0);
        // The filter lands only after the lut download, so the test polls for it instead of
        // checking right after the click.
        Editor.await(edit, () -> lookup(clip) != null);
        // the downloaded lookup, at the panel's starting strength
        VisualFilterConfig lookup = lookup(clip);
        assertEquals(512, new File(lookup.getFilterFilePath()).length());
        assertEquals(0.5f, lookup.getDefaultValue(), 0.01f);
        assertEquals("21", ((VideoOb) clip.getTag()).getMediaParamImp().getTypeId());
    }

    @Test
    public void filterMenuAddsAFilterToTheProject() throws Exception {
        EditActivity edit = Editor.open(Editor.editIntent(Editor.video(folder.getRoot(), "a.mp4")));
        edit.findViewById(R.id.aqm).performClick();
        Editor.settle();
        // the main menu row gives way to the panel
        assertFalse(edit.findViewById(R.id.aqm).isShown());
        FilterFragment filters = fragment(edit, FilterFragment.class);
        RecyclerView list = firstList(edit, filters.getView());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Editor.await(edit, () -> edit.getParamHandler().getFilterList().size() == 1);
        FilterInfo filter = edit.getParamHandler().getFilterList().get(0);
        assertEquals(512, new File(filter.getLookupConfig().getFilterFilePath()).length());
        assertEquals(0, filter.getStartTime());
        assertEquals(3000, filter.getEndTime());
    }

    @Test
    public void brightnessTonesTheClip() throws Exception {
        EditActivity edit = openOnClip();
        menu(edit, R.id.i3);
        View toning = fragment(edit, ToningFragment.class).getView();
        // the value label shows only while the slider is dragged
        assertFalse(toning.findViewById(R.id.bh8).isShown());
        toning.findViewById(com.dalrivio.lite.R.id.btn_brightness).performClick();
        // Progress 75 is expected to read back as brightness 0.5.
        drag(toning.findViewById(R.id.b0v), 75);
        MediaObject clip = edit.getSceneList().get(0).getAllMedia().get(0);
        assertEquals(0.5f, ((VideoOb) clip.getTag()).getMediaParamImp().getBrightness(), 0.01f);
        // only the brightness is set: the other values, left unset, add no filter
        assertEquals(1, clip.getFilterList().size());
        assertEquals(0.5f, clip.getFilterList().get(0).getDefaultValue(), 0.01f);
    }

    @Test
    public void pickedEffectIsAddedToTheProject() throws Exception {
        EditActivity edit = Editor.open(Editor.editIntent(Editor.video(folder.getRoot(), "a.mp4")));
        edit.findViewById(R.id.aql).performClick();
        Editor.settle();
        EffectsFragment effects = fragment(edit, EffectsFragment.class);
        RecyclerView list = firstList(edit, effects.getView());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.a5z).performClick();
        // A registered id of 0 means the zip at that URL has not been registered yet.
        Editor.await(edit, () -> EffectManager.getInstance().getRegistered(mUrl + "glow.zip") != 0);
        effects.getView().findViewById(R.id.hh).performClick();
        Editor.settle();
        assertEquals(1, edit.getParamHandler().getEffectList().size());
        EffectInfo effect = edit.getParamHandler().getEffectList().get(0);
        assertEquals(EffectManager.getInstance().getRegistered(mUrl + "glow.zip"), effect.getFilterId());
        assertEquals("glow", ((EffectsTag) effect.getTag()).getName());
        assertEquals(3f, effect.getEndTime() - effect.getStartTime(), 0.01f);
    }

    @Test
    public void freezeFrameIsInsertedAtThePlayhead() throws Exception {
        String video = Editor.video(folder.getRoot(), "a.mp4");
        EditActivity edit = Editor.open(Editor.editIntent(video));
        edit.findViewById(R.id.aqk).performClick();
        edit.findViewById(R.id.a3c).scrollTo(150, 0);
        Editor.settle();
        int at = edit.getCurrentPosition();
        assertTrue(at > 500 && at < 3500);
        // the frame the freeze holds
        ShadowMediaMetadataRetriever.addFrame(video, at * 1000L, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        menu(edit, R.id.kx);
        FreezeFragment freeze = fragment(edit, FreezeFragment.class);
        RecyclerView[] list = new RecyclerView[1];
        // Position 1 must be bound before it is clicked. Its download is still.zip, which /effect
        // serves only for a request naming kind "32".
        Editor.await(edit, () -> (list[0] = freeze.getView().findViewById(R.id.ayx)).getAdapter().getItemCount() == 2
                && list[0].findViewHolderForAdapterPosition(1) != null);
        list[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.a5z).performClick();
        Editor.await(edit, () -> EffectManager.getInstance().getRegistered(mUrl + "still.zip") != 0);
        freeze.getView().findViewById(R.id.hh).performClick();
        // the clip is cut at the playhead and a 3 s still of that frame, with the freeze, goes between
        Editor.await(edit, () -> edit.getSceneList().size() == 3);
        // For example, a playhead at 2000 ms gives a 2 s first part, then the 3 s still, then 4 −
        // 2 = 2 s.
        assertEquals(at / 1000f, edit.getSceneList().get(0).getDuration(), 0.05f);
        MediaObject still = edit.getSceneList().get(1).getAllMedia().get(0);
        assertEquals(3f, still.getDuration(), 0.01f);
        assertEquals(EffectManager.getInstance().getRegistered(mUrl + "still.zip"), still.getEffectInfos().get(0).getFilterId());
        assertEquals(4f - at / 1000f, edit.getSceneList().get(2).getDuration(), 0.05f);
    }

    /**
     * Returns the first config with a file path, or null when the list is null or has none. Await
     * polls on that null.
     */
    private static VisualFilterConfig lookup(MediaObject clip) {
        if (clip.getFilterList() != null) {
            for (VisualFilterConfig config : clip.getFilterList()) {
                if (config.getFilterFilePath() != null) {
                    return config;
                }
            }
        }
        return null;
    }

    /** The first page's list of a panel's pager, once the page has shown its items. */
    private static RecyclerView firstList(EditActivity edit, View panel) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        RecyclerView[] list = new RecyclerView[1];
        Editor.await(edit, () -> {
            ViewGroup pager = panel.findViewById(com.dalrivio.lite.R.id.viewpager);
            // The pager's first child holds its pages. The cast fails if it is not a RecyclerView.
            RecyclerView pages = (RecyclerView) pager.getChildAt(0);
            if (pages == null || pages.getChildCount() == 0) {
                return false;
            }
            list[0] = pages.getChildAt(0).findViewById(R.id.ayp);
            // The holder at position 0 must also be bound, or the caller's
            // findViewHolderForAdapterPosition(0) returns null.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() > 0
                    && list[0].findViewHolderForAdapterPosition(0) != null;
        });
        return list[0];
    }

    private static <T extends Fragment> T fragment(EditActivity edit, Class<T> type) {
        for (Fragment fragment : edit.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails the test with the fragment's class name when no fragment of that type is attached.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The user drags the bar to this progress and lets go. */
    private static void drag(SeekBar bar, int progress) throws InterruptedException {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // Start, change and stop are reported in the order a real drag gives them.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        // Reported again with fromUser true. setProgress called from code reports the change as
        // not from the user.
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
        Editor.settle();
    }

    /**
     * A resource kind with this id and name. Every other field is fixed, and updatetime here is a
     * string.
     */
    private static String kind(String id, String name) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"appkey\":\"k\",\"type\":\"t\",\"icon\":\"\","
                + "\"icon_checked\":\"\",\"icon_unchecked\":\"\",\"updatetime\":\"0\"}";
    }

    /**
     * An archive holding a single config.json with "{}".
     */
    private static byte[] zip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write("{}".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /**
     * Handlers read the request body to choose their reply.
     */
    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        send(exchange, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        // The exact length makes a fixed-length reply. Closing the stream ends the exchange.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
