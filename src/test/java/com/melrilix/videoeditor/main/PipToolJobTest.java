/*
 * Tests the toolbox's picture-in-picture editor. openPip follows the real path from the toolbox
 * row through a faked album result to VideoEditAloneActivity, on a clip that
 * ShadowMediaMetadataRetriever reports as 4 s at 1280x720. Each test opens one menu panel, acts on
 * its views or sends raw touch events, and checks the item's MediaObject, the collage list or the
 * menu's visibility. layout gives the window 1080x1920 when a panel's views need real positions.
 * Network work is answered by a local HttpServer, and waits use Editor.await with CLOCK stepping
 * the main looper.
 */
package com.melrilix.videoeditor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.net.HttpClient;
import com.alvaza.models.BlendParameters;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.adapter.BaseRVAdapter;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.mtd.Editor;
import com.dalrivio.publik.TrimMediaActivity;
import com.dalrivio.publik.ui.edit.HorizontalScaleView;
import com.melrilix.videoeditor.main.ui.activity.ToolboxActivity;
import com.melrilix.videoeditor.main.ui.activity.toolbox.VideoEditAloneActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The toolbox's picture-in-picture row: the album's video opens the PiP screen with that clip as
 * the selected item, and the item's menu edits it.
 */
@RunWith(RobolectricTestRunner.class)
public class PipToolJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pipRowOpensTheClipAndItsMenuEditsIt() throws Exception {
        String path = clip();
        VideoEditAloneActivity pip = openPip(path);
        assertFalse(pip.isFinishing());
        assertEquals(path, pip.mediaObject.getMediaPath());
        assertSame(pip.mediaObject, pip.currentMedia);
        // getDuration is in milliseconds: 4000, taken from the clip's metadata.
        assertEquals(4000, pip.getDuration());

        // One rotate turns the item from 0 to -90 degrees.
        pip.findViewById(R.id.pip_menu_rotate).performClick();
        assertEquals(-90, pip.mediaObject.getShowAngle());

        // A panel takes the menu's place until it is closed; opacity 0.4 is kept on closing.
        View menu = pip.findViewById(R.id.pip_menu);
        pip.findViewById(R.id.pip_menu_alpha).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, menu.getVisibility());
        SeekBar alpha = pip.alphaFragment.getView().findViewById(R.id.b07);
        // Two fifths of the bar's range, for example 40 of a max of 100, stands for opacity 0.4.
        alpha.setProgress(alpha.getMax() * 2 / 5);
        pip.alphaFragment.getView().findViewById(R.id.hh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.4f, pip.mediaObject.getAlpha(), 0.01f);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Once the panel is closed, its fragment is gone from pip_fragment.
        assertNull(pip.getSupportFragmentManager().findFragmentById(R.id.pip_fragment));
    }

    @Test
    public void splitCutsTheItemOnlyStrictlyInsideItsRange() throws Exception {
        VideoEditAloneActivity pip = openPip(clip());
        View split = pip.findViewById(R.id.pip_menu_split);
        // Before any seek, and then at 4 s (the clip's end), the playhead sits on the item's
        // edges, so neither tap splits it and one collage remains.
        split.performClick();
        pip.videoView.seekTo(4f);
        split.performClick();
        assertEquals(1, pip.collageManager.collages.size());

        // 1.5 s is strictly inside 0 to 4 s, so this tap splits the item in two.
        pip.videoView.seekTo(1.5f);
        split.performClick();
        assertEquals(2, pip.collageManager.collages.size());
        MediaObject first = pip.mediaObject;
        // The first piece now ends at 1.5 s. The second becomes the selected item: it spans 1.5 to
        // 4 s on the timeline and starts 1.5 s into the source, so the two pieces cover the clip
        // without a gap or an overlap.
        assertEquals(1.5f, first.getTimelineTo(), 0.001f);
        CollageInfo second = pip.collageHandler.getCollageInfo();
        assertSame(second.getMediaObject(), pip.currentMedia);
        assertEquals(1.5f, second.getMediaObject().getTimelineFrom(), 0.001f);
        assertEquals(4f, second.getMediaObject().getTimelineTo(), 0.001f);
        assertEquals(1.5f, second.getMediaObject().getTrimStart(), 0.001f);
    }

    @Test
    public void theTrimScreensRangeComesBackToTheItem() throws Exception {
        VideoEditAloneActivity pip = openPip(clip());
        pip.findViewById(R.id.pip_menu_trim).performClick();
        // The trim screen is started for a result with code 1005; its result is forwarded by hand
        // below, because Robolectric doesn't pass results between activities it built separately.
        ShadowActivity.IntentForResult started = shadowOf(pip).getNextStartedActivityForResult();
        assertEquals(1005, started.requestCode);
        TrimMediaActivity trim = Robolectric.buildActivity(TrimMediaActivity.class, started.intent).setup().get();
        SeekBar start = trim.findViewById(R.id.vepub_trim_start);
        start.setProgress(10);
        // Fires the listener as a user drag (fromUser true) at progress 10, which the trim screen
        // turns into a 1 s start.
        shadowOf(start).getOnSeekBarChangeListener().onProgressChanged(start, 10, true);
        trim.findViewById(R.id.vepub_trim_sure).performClick();
        shadowOf(pip).receiveResult(started.intent, shadowOf(trim).getResultCode(), shadowOf(trim).getResultIntent());

        MediaObject item = pip.mediaObject;
        // Trimming 1 to 4 s of the source gives a 4 − 1 = 3 s item, placed at 0 on the timeline.
        assertEquals(1f, item.getTrimStart(), 0.001f);
        assertEquals(4f, item.getTrimEnd(), 0.001f);
        assertEquals(0f, item.getTimelineFrom(), 0.001f);
        assertEquals(3f, item.getTimelineTo(), 0.001f);
    }

    @Test
    public void aFilterPickedThenLeftWithBackIsUndone() throws Exception {
        // Port 0 lets the system pick a free port; the URL is built from the address actually
        // bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // /type answers with one filter category, /filter with one filter whose file is lut.png on
        // this server, and /lut.png with 512 zero bytes, the size checked once the file is
        // downloaded.
        server.createContext("/type", exchange -> Editor.reply(exchange, ("{\"code\":0,\"data\":[{\"id\":\"21\",\"name\":\"Warm\","
                + "\"appkey\":\"k\",\"type\":\"t\",\"icon\":\"\",\"icon_checked\":\"\",\"icon_unchecked\":\"\","
                + "\"updatetime\":\"0\"}]}").getBytes(StandardCharsets.UTF_8)));
        server.createContext("/filter", exchange -> Editor.reply(exchange, ("{\"code\":0,\"data\":[{\"file\":\"" + url
                + "lut.png\",\"cover\":\"\",\"updatetime\":1}]}").getBytes(StandardCharsets.UTF_8)));
        server.createContext("/lut.png", exchange -> Editor.reply(exchange, new byte[512]));
        server.start();
        try {
            VideoEditAloneActivity pip = openPip(clip());
            // The toolbox set the resource urls; they point at this machine's server.
            HttpClient.mSyncHttpClient = null;
            pip.uiConfig.mResTypeUrl = url + "type";
            pip.uiConfig.filterUrl = url + "filter";
            // Gives the item a known filter first, so the picked filter can be told apart from it
            // by identity.
            VisualFilterConfig before = new VisualFilterConfig("lut.png");
            pip.mediaObject.changeFilter(before);
            // The filter index before the panel opens; back must restore it.
            int index = pip.mediaParamHelper.getMediaParamImp(pip.mediaObject).getFilterIndex();
            pip.findViewById(R.id.pip_menu_filter).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView filters = pip.filterFragment.getView().findViewById(R.id.rv_data);
            // The user taps the served filter's row until the list takes the tap and its file is here.
            Editor.await(pip, () -> {
                RecyclerView.ViewHolder row = filters.findViewHolderForAdapterPosition(1);
                if (row != null) {
                    row.itemView.performClick();
                }
                return pip.mediaObject.getFilterList().get(0) != before;
            }, CLOCK);
            // A 512-byte file on disk shows the served filter was downloaded in full.
            assertEquals(512, new File(pip.mediaObject.getFilterList().get(0).getFilterFilePath()).length());

            // Back leaves the panel without keeping the pick.
            pip.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Collections.singletonList(before), pip.mediaObject.getFilterList());
            // so the next toning doesn't bring the dropped filter back
            assertEquals(index, pip.mediaParamHelper.getMediaParamImp(pip.mediaObject).getFilterIndex());
            assertEquals(View.VISIBLE, pip.findViewById(R.id.pip_menu).getVisibility());
            assertNull(pip.getSupportFragmentManager().findFragmentById(R.id.pip_fragment));
        } finally {
            // Resets the SDK's UI configuration, whose urls were pointed at this server, then
            // stops the server with no delay.
            BaseSdkEntry.getSdkService().initConfiguration(null, new UIConfiguration());
            server.stop(0);
        }
    }

    @Test
    public void speedPickedOnTheRulerPlaysTheItemFaster() throws Exception {
        VideoEditAloneActivity pip = openPip(clip());
        pip.findViewById(R.id.pip_menu_speed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(pip);
        View panel = pip.speedFragment.getView();
        // Three quarters along the ruler is the start of the 2x-4x segment.
        View ruler = panel.findViewById(R.id.rs_speed);
        // Three quarters of the ruler's width, for example 810 of 1080.
        float x = ruler.getWidth() * 3 / 4f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point and time make a tap, not a drag.
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals("x2.00", ((TextView) panel.findViewById(R.id.tv_speed)).getText().toString());
        panel.findViewById(R.id.ivSure).performClick();
        assertEquals(2f, pip.mediaObject.getSpeed(), 0.001f);
        // A 4 s item played at 2x lasts 4 / 2 = 2 s on the timeline.
        assertEquals(2f, pip.mediaObject.getTimelineTo(), 0.001f);
    }

    @Test
    public void blendCancelledAfterAPickGivesTheOldOneBack() throws Exception {
        VideoEditAloneActivity pip = openPip(clip());
        // Kept so the test can check by identity that cancelling restores this very object.
        BlendParameters old = pip.mediaObject.getBlendParameters();
        pip.findViewById(R.id.pip_menu_mixed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(pip);
        View panel = pip.mixedModeFragment.getView();
        RecyclerView list = panel.findViewById(R.id.rv_data);
        // Item 2 follows "none" and screen: darken.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(BlendParameters.Darken.class, pip.mediaObject.getBlendParameters().getClass());
        // A changed blend asks first; confirming gives the old blend back.
        panel.findViewById(R.id.ivCancel).performClick();
        // The latest AlertDialog is the confirmation; its positive button accepts the cancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(old, pip.mediaObject.getBlendParameters());
    }

    @Test
    public void blendPanelShowsEachModesIcon() throws Exception {
        VideoEditAloneActivity pip = openPip(clip());
        pip.findViewById(R.id.pip_menu_mixed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(pip);
        RecyclerView list = pip.mixedModeFragment.getView().findViewById(R.id.rv_data);
        // each mode's icon comes from the app's assets (mixed_mode/), loaded by Glide
        for (int i = 0; i < 3; i++) {
            // Each of rows 0 to 2 is awaited until its icon has a drawable, with CLOCK moving the
            // looper between checks.
            BaseRVAdapter.ItemHolder item = (BaseRVAdapter.ItemHolder) list.findViewHolderForAdapterPosition(i);
            Editor.await(pip, () -> item.mIcon.getDrawable() != null, CLOCK);
        }
    }

    @Test
    public void volumePickedInThePanelIsTheItemsVolume() throws Exception {
        VideoEditAloneActivity pip = openPip(clip());
        pip.findViewById(R.id.pip_menu_volume).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = pip.volumeFragment.getView();
        ((SeekBar) panel.findViewById(R.id.sb_factor)).setProgress(30);
        panel.findViewById(R.id.ivSure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, pip.mediaObject.getMixFactor());
        assertEquals(View.VISIBLE, pip.findViewById(R.id.pip_menu).getVisibility());
    }

    @Test
    public void volumeDraggedThenBackFromTheBackgroundIsKept() throws Exception {
        VideoEditAloneActivity pip = openPip(clip());
        pip.findViewById(R.id.pip_menu_volume).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar factor = pip.volumeFragment.getView().findViewById(R.id.sb_factor);
        factor.setProgress(30);
        // Fires onStopTrackingTouch as the end of a drag would.
        shadowOf(factor).getOnSeekBarChangeListener().onStopTrackingTouch(factor);
        // the app goes to the background and comes back
        FragmentManager panels = pip.getSupportFragmentManager();
        // Caps the panel at STARTED and then lets it resume, as a trip to the background and back
        // does; the 30 set before must survive this.
        panels.beginTransaction().setMaxLifecycle(pip.volumeFragment, Lifecycle.State.STARTED).commitNow();
        panels.beginTransaction().setMaxLifecycle(pip.volumeFragment, Lifecycle.State.RESUMED).commitNow();
        pip.volumeFragment.getView().findViewById(R.id.ivSure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, pip.mediaObject.getMixFactor());
    }

    @Test
    public void beautyDraggedInThePanelIsOnTheItem() throws Exception {
        VideoEditAloneActivity pip = openPip(clip());
        pip.findViewById(R.id.pip_menu_beauty).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = pip.beautyFragment.getView();
        SeekBar degree = panel.findViewById(R.id.sb_degree);
        degree.setProgress(40);
        // Progress 40 plus a finished drag is expected to become a beauty value of 0.4 on the
        // item.
        shadowOf(degree).getOnSeekBarChangeListener().onProgressChanged(degree, 40, true);
        shadowOf(degree).getOnSeekBarChangeListener().onStopTrackingTouch(degree);
        shadowOf(Looper.getMainLooper()).idle();
        panel.findViewById(R.id.ivSure).performClick();
        List<VisualFilterConfig> filters = pip.mediaObject.getFilterList();
        // The skin-beauty filter is expected to be the last one in the item's filter list.
        VisualFilterConfig.SkinBeauty beauty = (VisualFilterConfig.SkinBeauty) filters.get(filters.size() - 1);
        assertEquals(0.4f, beauty.getBeauty(), 0.001f);
    }

    @Test
    public void vignettePickedInTheToningRowIsTheItemsVignette() throws Exception {
        VideoEditAloneActivity pip = openPip(clip());
        pip.findViewById(R.id.pip_menu_toning).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(pip);
        View panel = pip.filterConfigFragment.getView();
        // The row's sixth item is the vignette; the row tells which item is picked when it draws.
        ViewGroup row = panel.findViewById(R.id.colorViewGroup);
        // The sixth child is at index 5; the touch goes to the row at that child's centre.
        View vignette = row.getChildAt(5);
        float x = (vignette.getLeft() + vignette.getRight()) / 2f;
        float y = (vignette.getTop() + vignette.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        layout(pip);
        // Lays out again and draws into a bitmap the row's size, because the row settles which
        // item is picked only while drawing.
        row.draw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)));
        // The ruler dragged a quarter of its range.
        HorizontalScaleView ruler = panel.findViewById(R.id.hsView);
        // Starting at x 500 and moving left by 25 scale marks drags a quarter of the range, which
        // gives the vignette 0.25.
        float to = 500 - 25 * ruler.mScaleMargin;
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 1, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, 1, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, 1, 0));
        assertEquals(0.25f, pip.mediaParam.getVignette(), 0.001f);
        // Only the vignette changed; white is still NaN.
        assertTrue(Float.isNaN(pip.mediaParam.getWhite()));
    }

    /**
     * Measures and lays out the whole window at 1080x1920 so panel views get real sizes and
     * positions.
     */
    private static void layout(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** Each round of a wait: the main looper's time passes with the real time waited. */
    private static final Editor.Step CLOCK = () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));

    /** Taps the toolbox's PiP row, answers the album with the clip and opens what the toolbox starts. */
    private static VideoEditAloneActivity openPip(String path) {
        ToolboxActivity toolbox = Robolectric.buildActivity(ToolboxActivity.class).setup().get();
        // The tools list is laid out first, so that row 1 exists to be clicked.
        RecyclerView tools = toolbox.findViewById(R.id.atj);
        tools.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tools.layout(0, 0, 1080, 1920);
        tools.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult album = shadowOf(toolbox).getNextStartedActivityForResult();
        // The album is started with request code 2015; its answer is faked with the clip's path
        // under "album_result".
        assertEquals(2015, album.requestCode);
        shadowOf(toolbox).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("album_result", new ArrayList<>(Arrays.asList(path))));
        ShadowActivity.IntentForResult tool = shadowOf(toolbox).getNextStartedActivityForResult();
        // On that answer the toolbox starts the PiP screen for a result with code 102.
        assertEquals(102, tool.requestCode);
        assertEquals(VideoEditAloneActivity.class.getName(), tool.intent.getComponent().getClassName());
        VideoEditAloneActivity pip = Robolectric.buildActivity(VideoEditAloneActivity.class, tool.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return pip;
    }

    /** A 4 s, 1280x720 video. */
    private String clip() throws Exception {
        // newFile fails if "clip.mp4" already exists, so each test may call clip only once.
        File clip = folder.newFile("clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // 1024 zero bytes make a real file on disk; the duration, width and height come only
            // from the shadow's metadata registered below for this path.
            out.write(new byte[1024]);
        }
        String path = clip.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        return path;
    }
}
