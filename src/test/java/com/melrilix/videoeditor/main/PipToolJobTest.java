package com.melrilix.videoeditor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.deluxe.multitrack.adapter.FilterLookupAdapter;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.publik.TrimMediaActivity;
import com.melrilix.videoeditor.main.ui.activity.ToolboxActivity;
import com.melrilix.videoeditor.main.ui.activity.toolbox.VideoEditAloneActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSystemClock;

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
        assertEquals(4000, pip.getDuration());

        pip.findViewById(R.id.pip_menu_rotate).performClick();
        assertEquals(-90, pip.mediaObject.getShowAngle());

        // A panel takes the menu's place until it is closed; opacity 0.4 is kept on closing.
        View menu = pip.findViewById(R.id.pip_menu);
        pip.findViewById(R.id.pip_menu_alpha).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, menu.getVisibility());
        SeekBar alpha = pip.alphaFragment.getView().findViewById(R.id.b07);
        alpha.setProgress(alpha.getMax() * 2 / 5);
        pip.alphaFragment.getView().findViewById(R.id.hh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.4f, pip.mediaObject.getAlpha(), 0.01f);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertNull(pip.getSupportFragmentManager().findFragmentById(R.id.pip_fragment));
    }

    @Test
    public void splitCutsTheItemOnlyStrictlyInsideItsRange() throws Exception {
        VideoEditAloneActivity pip = openPip(clip());
        View split = pip.findViewById(R.id.pip_menu_split);
        split.performClick();
        pip.videoView.seekTo(4f);
        split.performClick();
        assertEquals(1, pip.collageManager.collages.size());

        pip.videoView.seekTo(1.5f);
        split.performClick();
        assertEquals(2, pip.collageManager.collages.size());
        MediaObject first = pip.mediaObject;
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
        ShadowActivity.IntentForResult started = shadowOf(pip).getNextStartedActivityForResult();
        assertEquals(1005, started.requestCode);
        TrimMediaActivity trim = Robolectric.buildActivity(TrimMediaActivity.class, started.intent).setup().get();
        SeekBar start = trim.findViewById(R.id.vepub_trim_start);
        start.setProgress(10);
        shadowOf(start).getOnSeekBarChangeListener().onProgressChanged(start, 10, true);
        trim.findViewById(R.id.vepub_trim_sure).performClick();
        shadowOf(pip).receiveResult(started.intent, shadowOf(trim).getResultCode(), shadowOf(trim).getResultIntent());

        MediaObject item = pip.mediaObject;
        assertEquals(1f, item.getTrimStart(), 0.001f);
        assertEquals(4f, item.getTrimEnd(), 0.001f);
        assertEquals(0f, item.getTimelineFrom(), 0.001f);
        assertEquals(3f, item.getTimelineTo(), 0.001f);
    }

    @Test
    public void aFilterPickedThenLeftWithBackIsUndone() throws Exception {
        VideoEditAloneActivity pip = openPip(clip());
        VisualFilterConfig before = new VisualFilterConfig("lut.png");
        pip.mediaObject.changeFilter(before);
        pip.findViewById(R.id.pip_menu_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView filters = pip.filterFragment.getView().findViewById(R.id.rv_data);
        // "No filter" is picked while the clip's own filter is the checked one.
        ((FilterLookupAdapter) filters.getAdapter()).setChecked(-1);
        filters.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        filters.layout(0, 0, 1080, 300);
        // The list ignores taps in its first half second.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        filters.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, pip.mediaObject.getFilterList().size());
        assertNull(pip.mediaObject.getFilterList().get(0).getFilterFilePath());

        pip.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(before), pip.mediaObject.getFilterList());
        assertEquals(View.VISIBLE, pip.findViewById(R.id.pip_menu).getVisibility());
        assertNull(pip.getSupportFragmentManager().findFragmentById(R.id.pip_fragment));
    }

    /** Taps the toolbox's PiP row, answers the album with the clip and opens what the toolbox starts. */
    private static VideoEditAloneActivity openPip(String path) {
        ToolboxActivity toolbox = Robolectric.buildActivity(ToolboxActivity.class).setup().get();
        RecyclerView tools = toolbox.findViewById(R.id.atj);
        tools.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tools.layout(0, 0, 1080, 1920);
        tools.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult album = shadowOf(toolbox).getNextStartedActivityForResult();
        assertEquals(2015, album.requestCode);
        shadowOf(toolbox).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("album_result", new ArrayList<>(Arrays.asList(path))));
        ShadowActivity.IntentForResult tool = shadowOf(toolbox).getNextStartedActivityForResult();
        assertEquals(102, tool.requestCode);
        assertEquals(VideoEditAloneActivity.class.getName(), tool.intent.getComponent().getClassName());
        VideoEditAloneActivity pip = Robolectric.buildActivity(VideoEditAloneActivity.class, tool.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return pip;
    }

    /** A 4 s, 1280x720 video. */
    private String clip() throws Exception {
        File clip = folder.newFile("clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[1024]);
        }
        String path = clip.getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        return path;
    }
}
