/*
 * Drives the editor screen under Robolectric against a local HTTP server that serves a transition
 * catalogue, a zipped wipe picture and canvas styles, then checks what each panel writes into the
 * project. setUp starts the server on a free port, records its base address and points the SDK
 * configuration at it; tearDown puts back a default configuration and stops the server, so every
 * test starts from the same catalogue. Tests reach a panel by clicking views or tapping the
 * timeline, wait with Editor.await while Editor.settle runs pending work, and then assert on the
 * scenes, the parameter handler and its mask list.
 */
package com.dalrivio.deluxe.multitrack.mtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.base.net.HttpClient;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.ExtSceneParam;
import com.dalrivio.deluxe.multitrack.model.MOInfo;
import com.dalrivio.deluxe.multitrack.ui.ColorDragView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Transitions between clips, the canvas (proportion and background) and mosaic areas of the
 * editor, each changing the project as its code says.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitionCanvasJobTest {
    /**
     * Each test gets a fresh directory for its picture clips, removed once the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Started in setUp and stopped in tearDown; one test swaps its circle.zip context for a
     * truncated archive.
     */
    private HttpServer mServer;
    /**
     * Base address ending in a slash, known only after start because the port is picked by the
     * system. Handlers read it when a request arrives, so contexts created before it is set still
     * answer with the real address.
     */
    private String mServerUrl;

    @Before
    public void setUp() throws Exception {
        // the resource server on this machine: transition kinds at type, the transitions of a kind
        // at transition, each a zip holding its grey-scale wipe picture
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/type", exchange -> reply(exchange, ("{\"code\":0,\"data\":[{\"id\":\"7\",\"name\":\"Wipes\","
                + "\"appkey\":\"k\",\"type\":\"transition\",\"icon\":\"\",\"icon_checked\":\"\",\"icon_unchecked\":\"\","
                + "\"updatetime\":\"0\"}]}").getBytes(StandardCharsets.UTF_8)));
        // Answers with the Circle transition only when the request body contains the quoted kind
        // id "7"; any other body gets an empty list, so only the Wipes kind has content.
        mServer.createContext("/transition", exchange -> {
            String request;
            try (InputStream in = exchange.getRequestBody()) {
                request = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            reply(exchange, (request.contains("\"7\"") ? "{\"code\":0,\"data\":[{\"id\":31,\"name\":\"Circle\",\"cover\":\"\","
                    + "\"file\":\"" + mServerUrl + "circle.zip\"}]}" : "{\"code\":0,\"data\":[]}").getBytes(StandardCharsets.UTF_8));
        });
        // The archive is built anew for each request: one entry, circle.jpg, holding a 16×16
        // bitmap compressed as JPEG at quality 90.
        mServer.createContext("/circle.zip", exchange -> {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                out.putNextEntry(new ZipEntry("circle.jpg"));
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.closeEntry();
            }
            // The try block has closed the stream by now, which writes the archive's central
            // directory, so these bytes form a complete zip.
            reply(exchange, zip.toByteArray());
        });
        // the canvas styles: one picture
        mServer.createContext("/background", exchange -> reply(exchange, ("{\"code\":0,\"data\":[{\"name\":\"Dots\",\"cover\":\"\","
                + "\"file\":\"" + mServerUrl + "dots.jpg\"}]}").getBytes(StandardCharsets.UTF_8)));
        mServer.start();
        // Computed after start, since only then does getAddress report the bound port.
        mServerUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        // Reset before every test so no instance stored in this static field by an earlier test is
        // kept.
        HttpClient.mSyncHttpClient = null;
        // The special-effects address is pointed at /background, which serves the canvas styles.
        SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration.Builder()
                .setResourceTypeUrl(mServerUrl + "type").setTransitionUrl(mServerUrl + "transition")
                .setSpecialEffectsUrl(mServerUrl + "background").get());
    }

    @After
    public void tearDown() {
        // A plain configuration replaces this server's addresses so later tests don't reach a
        // stopped server.
        SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration());
        mServer.stop(0);
    }

    @Test
    public void transitionBetweenTwoClipsIsSetOnTheFirst() throws Exception {
        EditActivity edit = transitionPanelBetweenTwoPictures();
        View line = edit.findViewById(R.id.b97);

        ViewPager2 pages = edit.findViewById(com.dalrivio.lite.R.id.viewpager);
        // One page is expected because the catalogue holds a single kind.
        Editor.await(edit, () -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 1, Editor::settle);
        RecyclerView[] list = new RecyclerView[1];
        // The array lets the lambda hand the grid it found back to the test; that grid must hold
        // only the Circle transition.
        Editor.await(edit, () -> (list[0] = Editor.grid(pages)) != null && list[0].getAdapter().getItemCount() == 1, Editor::settle);
        // Clicking the row downloads circle.zip and unpacks it before the transition can be set.
        list[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        Scene first = edit.getSceneList().get(0);
        Editor.await(edit, () -> first.getTransition() != null && first.getTransition().getType() == TransitionType.TRANSITION_GRAY, Editor::settle);
        Transition transition = first.getTransition();
        assertTrue(transition.getGrayAlphaPath().endsWith("circle.jpg"));
        // 1 s asked, at most a quarter of the shorter side (half the first clip against the second)
        assertEquals(0.75f, transition.getDuration(), 0.01f);
        // Only the first of the two scenes carries the junction's transition; the second, being
        // last, has none.
        assertEquals(null, edit.getSceneList().get(1).getTransition());
        // the panel's duration label shows that length
        TextView label = edit.findViewById(com.dalrivio.lite.R.id.tvTransitionDuration);
        assertEquals("0.75", label.getText().toString());

        // done closes the panel; opened again on that junction it shows the chosen one selected
        edit.findViewById(R.id.hh).performClick();
        Editor.settle();
        // Tapping the junction again reopens the panel that done closed.
        tap(line, line.getWidth() / 2f, line.getHeight() / 2f);
        RecyclerView grid = Editor.grid(pages);
        // The grid is measured and laid out at 1080×400 by hand so its first row has a view holder
        // to inspect.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 400);
        assertTrue(((android.widget.CheckedTextView) grid.findViewHolderForAdapterPosition(0).itemView
                .findViewById(com.dalrivio.lite.R.id.transition_item_text)).isChecked());
    }

    /** The editor on two pictures, its transition panel opened on the junction between them. */
    private EditActivity transitionPanelBetweenTwoPictures() throws Exception {
        // Two picture clips, both written into the temporary folder.
        EditActivity edit = Editor.open(Editor.editIntent(Editor.picture(folder.getRoot(), "a.png"),
                Editor.picture(folder.getRoot(), "b.png")));
        // the timeline drawn places the transition button between the two clips: in its middle,
        // as they last as long
        View line = edit.findViewById(R.id.b97);
        line.draw(new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888)));
        // The tap lands on the middle of the drawn timeline, where the transition button sits.
        tap(line, line.getWidth() / 2f, line.getHeight() / 2f);
        return edit;
    }

    @Test
    public void transitionWhoseDownloadIsCutShortIsOfferedAgainNotSet() throws Exception {
        // the archive arrives cut off halfway through its picture
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("circle.jpg"));
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.closeEntry();
        }
        // Keeping half of the bytes cuts the picture entry short and drops the archive's central
        // directory.
        byte[] cut = java.util.Arrays.copyOf(zip.toByteArray(), zip.size() / 2);
        // HttpServer refuses a second context on the same path, so the old one is removed first.
        mServer.removeContext("/circle.zip");
        mServer.createContext("/circle.zip", exchange -> reply(exchange, cut));
        EditActivity edit = transitionPanelBetweenTwoPictures();

        ViewPager2 pages = edit.findViewById(com.dalrivio.lite.R.id.viewpager);
        RecyclerView[] list = new RecyclerView[1];
        Editor.await(edit, () -> pages.getAdapter() != null && (list[0] = Editor.grid(pages)) != null
                && list[0].getAdapter().getItemCount() == 1, Editor::settle);
        list[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        // the row offers it again, and no transition is set
        Scene first = edit.getSceneList().get(0);
        // The wait ends on either outcome, a transition set or the row's a8_ view shown, and the
        // assertions below decide which one happened.
        Editor.await(edit, () -> first.getTransition() != null || list[0].findViewHolderForAdapterPosition(0) != null
                && list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.a8_).getVisibility() == View.VISIBLE, Editor::settle);
        assertEquals(View.VISIBLE, list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.a8_).getVisibility());
        assertEquals(null, first.getTransition());
    }

    @Test
    public void randomWithTheCatalogueUnloadedSetsNoTransition() throws Exception {
        // the kinds of transition cannot be had (no such address): the panel's pages stay empty
        SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration.Builder()
                .setResourceTypeUrl(mServerUrl + "none").setTransitionUrl(mServerUrl + "transition").get());
        EditActivity edit = transitionPanelBetweenTwoPictures();

        edit.findViewById(com.dalrivio.lite.R.id.btn_random).performClick();
        Editor.settle();
        // Random still sets a transition on the first scene, but of type TRANSITION_NULL rather
        // than leaving it null.
        assertEquals(TransitionType.TRANSITION_NULL, edit.getSceneList().get(0).getTransition().getType());
    }

    @Test
    public void canvasSetsProportionAndBackground() throws Exception {
        String clip = Editor.picture(folder.getRoot(), "a.png");
        EditActivity edit = Editor.open(Editor.editIntent(clip));
        edit.findViewById(R.id.arl).performClick();
        Editor.settle();
        edit.findViewById(R.id.adn).findViewById(R.id.arn).performClick();
        Editor.settle();
        // A proportion of 1 means width equals height.
        assertEquals(1f, edit.getParamHandler().getAsp(), 0.001f);

        // background: a colour, then the clip itself blurred behind it
        edit.findViewById(R.id.aq4).performClick();
        Editor.settle();
        edit.findViewById(R.id.adn).findViewById(R.id.iz).performClick();
        Editor.settle();
        ColorDragView colors = edit.findViewById(R.id.sp);
        // Both specs are UNSPECIFIED, and the measured height serves as one swatch's width.
        colors.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float swatch = colors.getMeasuredHeight();
        long now = SystemClock.uptimeMillis();
        // Only ACTION_UP is sent; at x = 2.5 swatches the point falls between 2 and 3 swatch
        // widths, inside the third swatch (index 2).
        colors.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, swatch * 2.5f, swatch / 2, 0));
        Editor.settle();
        // the third swatch chosen
        int chosen = colors.getColor();
        assertNotEquals(Color.TRANSPARENT, chosen);
        Scene scene = edit.getSceneList().get(0);
        assertEquals(chosen, scene.getBackgroundColor());
        // The chosen colour is stored both on the scene and in its ExtSceneParam tag.
        assertEquals(chosen, ((ExtSceneParam) scene.getTag()).getColor());

        // the server's styles follow the none and add-a-picture entries
        edit.findViewById(R.id.adn).findViewById(R.id.j0).performClick();
        Editor.settle();
        // Three rows: the none entry, the add-a-picture entry and the server's single Dots style.
        assertEquals(3, ((RecyclerView) edit.findViewById(R.id.azb)).getAdapter().getItemCount());

        edit.findViewById(R.id.adn).findViewById(R.id.iy).performClick();
        Editor.settle();
        SeekBar blur = edit.findViewById(com.dalrivio.lite.R.id.sb_blur);
        // The shadow hands back the listener the screen registered, so the test calls it directly
        // in drag order: start, change, stop.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(blur).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(blur);
        // setProgress first, so the bar holds the value the listener is told about.
        blur.setProgress(blur.getMax() / 2);
        listener.onProgressChanged(blur, blur.getMax() / 2, true);
        listener.onStopTrackingTouch(blur);
        Editor.settle();
        // Half of the maximum gives a blur of 0.5.
        assertEquals(0.5f, ((ExtSceneParam) scene.getTag()).getBgBlur(), 0.01f);
        // With blur chosen, the scene's background media is the clip itself.
        assertEquals(clip, scene.getBackground().getMediaPath());
    }

    @Test
    public void mosaicAndWatermarkAreasAreAddedToTheProject() throws Exception {
        EditActivity edit = Editor.open(Editor.editIntent(Editor.picture(folder.getRoot(), "a.png")));
        edit.findViewById(R.id.aso).performClick();
        Editor.settle();
        // its strength, then done
        SeekBar strength = edit.findViewById(R.id.b17);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(strength).getOnSeekBarChangeListener();
        // Multiplying before dividing keeps the integer result exact for a maximum of 100: 400 / 5
        // = 80, read back below as 0.8.
        strength.setProgress(strength.getMax() * 4 / 5);
        listener.onProgressChanged(strength, strength.getMax() * 4 / 5, true);
        listener.onStopTrackingTouch(strength);
        edit.findViewById(R.id.hh).performClick();
        Editor.settle();
        assertEquals(1, edit.getParamHandler().getMaskList().size());
        MOInfo area = edit.getParamHandler().getMaskList().get(0);
        // Mosaic areas are recorded with type 9 in MOInfo.
        assertEquals(9, area.getmType());
        assertEquals(DewatermarkObject.Type.mosaic, area.getObject().getType());
        assertEquals(0, area.getStart());
        // The area covers the whole picture clip, 0 to 3000 ms, which the engine object holds in
        // seconds as 3.
        assertEquals(3000, area.getEnd());
        assertTrue(!area.getShowRectF().isEmpty());
        // the engine's area covers the same place and time, at that strength
        assertEquals(3f, area.getObject().getTimelineEnd(), 0.01f);
        assertEquals(0.8f, area.getObject().getValue(), 0.01f);

        // a watermark to remove, from the same menu row
        edit.findViewById(R.id.adn).findViewById(R.id.pv).performClick();
        Editor.settle();
        edit.findViewById(R.id.hh).performClick();
        Editor.settle();
        assertEquals(2, edit.getParamHandler().getMaskList().size());
        MOInfo mark = edit.getParamHandler().getMaskList().get(1);
        // Watermark areas are recorded with type 999.
        assertEquals(999, mark.getmType());
        assertEquals(DewatermarkObject.Type.watermark, mark.getObject().getType());
        assertEquals(3f, mark.getObject().getTimelineEnd(), 0.01f);
    }

    /**
     * Sends a down and an up at the same point, the up 50 ms later, so the view sees one short
     * touch.
     */
    private static void tap(View view, float x, float y) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // a single tap is told once the double-tap time has passed
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        Editor.settle();
    }

    /**
     * The length sent in the headers equals the body's length, and closing the response stream
     * ends the exchange.
     */
    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
