/*
 * Tests drive the editor's sticker menu against a local HTTP server that serves sticker kinds, a
 * sticker list and zipped sticker packages, then check the StickerInfo the editor puts on the
 * project. setUp clears static instances and the shared sync HTTP client, starts the server and
 * points the UI configuration at it; tearDown restores a default configuration and stops the
 * server. Most tests go through addSticker, which opens the menu, waits for a one-sticker grid,
 * taps its icon and waits until the sticker has a frame. They then change the project by speed
 * edit and split, copy or reopen and check timing, aspect and frames.
 */
package com.dalrivio.deluxe.multitrack.mtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.VirtualVideo;
import com.alvaza.base.net.HttpClient;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.database.StickerData;
import com.dalrivio.deluxe.multitrack.fragment.edit.SpeedFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.StickerFragment;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.StickerInfo;
import com.dalrivio.deluxe.multitrack.utils.net.StickerUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Stickers in the editor: the sticker menu lists the resource server's sticker kinds and stickers;
 * a sticker tapped is fetched, unpacked, read from its config.json and put on the project at the
 * playback position; a sticker left past the end of a shortened video ends there on the video too.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer mServer;

    @Before
    public void setUp() throws Exception {
        // Both classes keep a static sInstance; clearing them stops state from an earlier test in
        // the same JVM from carrying into this one.
        reset(StickerUtils.class);
        reset(StickerData.class);
        // The static sync client is cleared for the same reason, so this test's requests start
        // from an empty field.
        HttpClient.mSyncHttpClient = null;
        // A 200 by 100 picture gives the 2:1 aspect the first test checks; the bytes are built
        // once and served on every request.
        byte[] zip = stickerZip(200, 100);
        // Port 0 lets the system pick a free port, which the next line reads back to build the
        // base URL.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String url = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        // One sticker kind with id "21", which the first test reads back as the sticker's
        // category.
        mServer.createContext("/type", exchange -> Editor.reply(exchange, ("{\"code\":0,\"data\":[{\"id\":\"21\",\"name\":\"Love\","
                + "\"appkey\":\"k\",\"type\":\"stickers\",\"icon\":\"\",\"icon_checked\":\"\",\"icon_unchecked\":\"\","
                + "\"updatetime\":\"0\"}]}").getBytes(StandardCharsets.UTF_8)));
        // One sticker named heart whose file URL points back at this server's /heart.zip, so the
        // download also stays local.
        mServer.createContext("/data", exchange -> Editor.reply(exchange, ("{\"code\":0,\"data\":[{\"name\":\"heart\",\"file\":\""
                + url + "heart.zip\",\"cover\":\"\",\"updatetime\":1}]}").getBytes(StandardCharsets.UTF_8)));
        mServer.createContext("/heart.zip", exchange -> Editor.reply(exchange, zip));
        mServer.start();
        // the host names the servers (AppConfig: setSoundUrl(cloudTypeUrl, …), setSpecialEffectsUrl(resourceUrl))
        SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration.Builder()
                .setSoundUrl(url + "type", url + "sound").setSpecialEffectsUrl(url + "data").get());
    }

    @After
    public void tearDown() {
        // Without this reset, later tests would still hold URLs of the stopped server.
        SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration());
        mServer.stop(0);
    }

    @Test
    public void tappedStickerIsFetchedAndPutOnTheProject() throws Exception {
        EditActivity edit = Editor.open(Editor.editIntent(Editor.picture(folder.getRoot(), "a.png")));
        StickerInfo sticker = addSticker(edit);
        // The style id is the hash of the sticker's name from the list, so "heart" is expected
        // here and "star" in the two-sticker test.
        assertEquals("heart".hashCode(), sticker.getStyleId());
        assertEquals("21", sticker.getCategory());
        assertEquals(0, sticker.getStart());
        // Compare 2000 later on a 2-second video: the end is in milliseconds, 3000 on this picture
        // project.
        assertEquals(3000, sticker.getEnd());
        // the size its config sets, on a picture of the config's aspect
        assertEquals(1.5f, sticker.getDisf(), 0.001f);
        // 200 / 100 = 2, the aspect of the package's picture.
        assertEquals(2f, sticker.getRectOriginal().width() / sticker.getRectOriginal().height(), 0.01f);
        File picture = new File(sticker.getList().get(0).getPath());
        assertEquals("heart.png", picture.getName());
        // The frame's picture sits in the unpacked folder beside config.json, so the package was
        // unzipped in place.
        assertTrue(new File(picture.getParentFile(), "config.json").isFile());
    }

    @Test
    public void stickerPastTheVideosNewEndEndsThereOnTheVideo() throws Exception {
        EditActivity edit = Editor.open(Editor.editIntent(Editor.video(folder.getRoot(), "a.mp4")));
        StickerInfo sticker = addSticker(edit);
        fragment(edit, StickerFragment.class).getView().findViewById(R.id.hh).performClick();
        Editor.settle();
        // The end is still 3000 before the speed change, so the later 2000 comes from the edits
        // below.
        assertEquals(3000, sticker.getEnd());
        // the 4 s clip played twice as fast: the video lasts 2 s, the sticker runs past its end
        edit.findViewById(R.id.aqk).performClick();
        Editor.settle();
        edit.findViewById(R.id.adn).findViewById(R.id.o8).performClick();
        Editor.settle();
        edit.findViewById(R.id.adn).findViewById(R.id.o9).performClick();
        Editor.settle();
        // The panel's children are reached by position: index 2 is the SeekBar and index 3 is
        // clicked after the drag.
        ViewGroup panel = (ViewGroup) fragment(edit, SpeedFragment.class).getView();
        SeekBar bar = (SeekBar) panel.getChildAt(2);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // The listener is called by hand in a drag's order with fromUser true, as a value set by
        // setProgress alone is not reported as the user's.
        listener.onStartTrackingTouch(bar);
        // With a max of 100 this sets 75.
        bar.setProgress(bar.getMax() * 3 / 4);
        listener.onProgressChanged(bar, bar.getMax() * 3 / 4, true);
        listener.onStopTrackingTouch(bar);
        panel.getChildAt(3).performClick();
        Editor.settle();
        // the clip split in two: the video is built again, and the sticker ends with it
        edit.findViewById(R.id.aqk).performClick();
        edit.findViewById(R.id.a3c).scrollTo(50, 0);
        Editor.settle();
        edit.findViewById(R.id.adn).findViewById(R.id.oe).performClick();
        Editor.settle();
        // Polls with settle until the end matches the shortened 2-second video.
        Editor.await(edit, () -> sticker.getEnd() == 2000, Editor::settle);
        // its frame on the video ends with it
        assertEquals(2f, sticker.getList().get(0).getTimelineEnd(), 0.001f);
    }

    @Test
    public void stickerReopenedKeepsItsStylesAspect() throws Exception {
        byte[] zip = stickerZip(300, 200);
        // HttpServer refuses a second context on the same path, so the old one is removed first.
        mServer.removeContext("/heart.zip");
        mServer.createContext("/heart.zip", exchange -> Editor.reply(exchange, zip));
        EditActivity edit = Editor.open(Editor.editIntent(Editor.picture(folder.getRoot(), "a.png")));
        StickerInfo sticker = addSticker(edit);
        fragment(edit, StickerFragment.class).getView().findViewById(R.id.hh).performClick();
        Editor.settle();
        // 300 / 200 = 1.5, the style's aspect.
        assertEquals(1.5f, sticker.getRectOriginal().width() / sticker.getRectOriginal().height(), 0.01f);
        // its edit entry opens the panel on its style again, its box fitted to the style's 3:2
        edit.findViewById(R.id.adn).findViewById(R.id.ok).performClick();
        Editor.settle();
        // The aspect is checked only once the panel is visible again, after it has fitted the box.
        Editor.await(edit, () -> fragment(edit, StickerFragment.class).isVisible(), Editor::settle);
        assertEquals(1.5f, sticker.getRectOriginal().width() / sticker.getRectOriginal().height(), 0.01f);
    }

    @Test
    public void stickerCopiedStaysOnTheVideoBesideItsCopy() throws Exception {
        EditActivity edit = Editor.open(Editor.editIntent(Editor.picture(folder.getRoot(), "a.png")));
        StickerInfo sticker = addSticker(edit);
        fragment(edit, StickerFragment.class).getView().findViewById(R.id.hh).performClick();
        Editor.settle();
        edit.findViewById(R.id.adn).findViewById(R.id.oi).performClick();
        Editor.settle();
        // The copy is a second StickerInfo in the project.
        assertEquals(2, edit.getParamHandler().getStickerInfo().size());
        // each shown on the video by a frame of its own
        Field field = VirtualVideo.class.getDeclaredField("subtitleList");
        field.setAccessible(true);
        List<?> shown = (List<?>) field.get(edit.getEditorVideo());
        assertEquals(2, shown.size());
        // The original's own frame is still among them, not replaced by the copy's.
        assertTrue(shown.contains(sticker.getList().get(0)));
    }

    @Test
    public void secondStickerTappedBesideItsIconIsTheOnePutOnTheProject() throws Exception {
        String url = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        // The star package is 300 by 200, while heart keeps setUp's 200 by 100.
        byte[] zip = stickerZip(300, 200);
        mServer.removeContext("/data");
        // The list now has two stickers, each pointing at its own zip on this server.
        mServer.createContext("/data", exchange -> Editor.reply(exchange, ("{\"code\":0,\"data\":[{\"name\":\"heart\",\"file\":\""
                + url + "heart.zip\",\"cover\":\"\",\"updatetime\":1},{\"name\":\"star\",\"file\":\""
                + url + "star.zip\",\"cover\":\"\",\"updatetime\":1}]}").getBytes(StandardCharsets.UTF_8)));
        mServer.createContext("/star.zip", exchange -> Editor.reply(exchange, zip));
        EditActivity edit = Editor.open(Editor.editIntent(Editor.picture(folder.getRoot(), "a.png")));
        edit.findViewById(R.id.asc).performClick();
        Editor.settle();
        ViewPager2 pages = edit.findViewById(com.dalrivio.lite.R.id.viewpager);
        RecyclerView[] grid = new RecyclerView[1];
        // The one-element array lets the lambda hand out the grid it finds; the wait also needs
        // the second cell laid out before it is tapped.
        Editor.await(edit, () -> pages.getAdapter() != null && (grid[0] = Editor.grid(pages)) != null
                && grid[0].getAdapter().getItemCount() == 2 && grid[0].findViewHolderForAdapterPosition(1) != null, Editor::settle);

        // the star's cell tapped, not its picture
        grid[0].findViewHolderForAdapterPosition(1).itemView.performClick();
        Editor.await(edit, () -> edit.getParamHandler().getStickerInfo().size() == 1
                && !edit.getParamHandler().getStickerInfo().get(0).getList().isEmpty(), Editor::settle);
        // Only the star's id shows that the tapped cell, not the first one, was fetched.
        assertEquals("star".hashCode(), edit.getParamHandler().getStickerInfo().get(0).getStyleId());
    }

    /** The sticker menu's first sticker, tapped: fetched, unpacked and put on the project. */
    private static StickerInfo addSticker(EditActivity edit) throws Exception {
        // Opens the sticker menu, whose pages are filled from the server's kinds.
        edit.findViewById(R.id.asc).performClick();
        Editor.settle();

        ViewPager2 pages = edit.findViewById(com.dalrivio.lite.R.id.viewpager);
        RecyclerView[] grid = new RecyclerView[1];
        // One page for the single kind and one cell for the single sticker before anything is
        // tapped.
        Editor.await(edit, () -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 1
                && (grid[0] = Editor.grid(pages)) != null && grid[0].getAdapter().getItemCount() == 1, Editor::settle);

        // not on the device yet: a tap fetches it, and once unpacked it goes onto the project
        grid[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icon).performClick();
        // A non-empty frame list means the package was downloaded and unpacked, not just listed.
        Editor.await(edit, () -> edit.getParamHandler().getStickerInfo().size() == 1
                && !edit.getParamHandler().getStickerInfo().get(0).getList().isEmpty(), Editor::settle);

        // The live project object is returned, so later edits show in it, as the split test's wait
        // relies on.
        return edit.getParamHandler().getStickerInfo().get(0);
    }

    private static <T extends Fragment> T fragment(EditActivity edit, Class<T> type) {
        // Returns the first shown fragment of the type; tests call this once the panel is on
        // screen.
        for (Fragment fragment : edit.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // An AssertionError fails the test with the panel's name rather than a
        // NullPointerException later.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** A sticker package: its config and its one frame, a picture of that size. */
    private static byte[] stickerZip(int width, int height) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The config gives the size, a scale of 1.5 and one frame at time 0 whose picture is
            // heart.png.
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write(("{\"width\":" + width + ",\"height\":" + height + ",\"disf\":1.5,\"frames\":[{\"time\":0,\"pic\":\"heart.png\"}]}")
                    .getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("heart.png"));
            // The PNG has the same size as the config states, so the frame's aspect and the config
            // agree.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, zip);
        }
        // Read only after try-with-resources closed the stream, which writes the zip's central
        // directory; earlier bytes would not unzip.
        return bytes.toByteArray();
    }

    private static void reset(Class<?> singleton) throws Exception {
        // The field is static, so null is passed as the target when setting it; setAccessible lets
        // a non-public field be written.
        Field field = singleton.getDeclaredField("sInstance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
