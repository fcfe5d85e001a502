/*
 * Drives each toolbox path end to end under Robolectric. pickWithTool and pickFromHome build the
 * home screen, tap an entry, check that the album was started for result with the expected request
 * code, and answer it with one picked path. They then return the intent the caller uses to build
 * the tool's screen. clip() writes a plain file and registers its metadata with the shadow
 * retriever, so the screens read duration, size, frame count and bit rate without decoding
 * anything. The main looper is idled after every build and click because the screens post their
 * work, and the empty while loops drain intents already started so the next read sees only what
 * the following tap starts.
 */
package com.melrilix.videoeditor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.publik.TrimMediaActivity;
import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;
import com.melrilix.videoeditor.main.ui.activity.SaveResultActivity;
import com.melrilix.videoeditor.main.ui.activity.ToolboxActivity;
import com.melrilix.videoeditor.main.ui.activity.toolbox.CropActivity;
import com.melrilix.videoeditor.main.ui.activity.toolbox.ExtractSoundActivity;
import com.melrilix.videoeditor.main.ui.activity.toolbox.GIFActivity;
import com.melrilix.videoeditor.main.ui.activity.toolbox.VideoCompressActivity;
import com.melrilix.videoeditor.main.ui.fragment.SaveVideoProgressFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The toolbox, opened from home: a tool's row (or home's converter and trim entries) opens the
 * album under its own request code, and what was picked there opens that tool's screen: compress,
 * crop, GIF, extract sound, trim.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolboxJobTest {
    /**
     * A fresh folder per test, so each test can create its own "clip.mp4" or "a.png" without
     * clashing with another's.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The toolbox's one-item album limit stays in the kit's settings: no later test gets it. */
    @After
    public void tearDown() {
        // Runs after every test, pass or fail, replacing the kit configuration with a default
        // UIConfiguration.
        BaseSdkEntry.getSdkService().initConfiguration(null, new UIConfiguration());
    }

    @Test
    public void compressRowLeadsFromTheAlbumToTheCompressScreen() throws Exception {
        String path = clip();
        // Row 0 of the toolbox list is the compress tool; the album must have been started under
        // request code 2017, or answerAlbum fails.
        Intent tool = pickWithTool(0, 2017, path);
        assertEquals(VideoCompressActivity.class.getName(), tool.getComponent().getClassName());
        VideoCompressActivity compress = Robolectric.buildActivity(VideoCompressActivity.class, tool).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(compress.isFinishing());
        // 30 comes from clip(): 120 frames over 4000 ms is 30 frames a second.
        assertEquals(30, compress.frameRate);
        // 2 MB is the file's length, 2 × 1024 × 1024 bytes, within a tolerance of 0.01.
        assertEquals(2f, compress.originalSizeMb, 0.01f);
        // 480P is chosen at first; 1080P scales the output keeping the clip's shape.
        assertEquals(853, compress.outputWidth);
        ((RadioButton) ((RadioGroup) compress.findViewById(R.id.au9)).getChildAt(2)).setChecked(true);
        // With the radio group's third child checked, the 1280x720 source scales to 1920x1080. The
        // earlier 853 is 480 × 1280 / 720 = 853.3 brought to a whole pixel.
        assertEquals(1920, compress.outputWidth);
        assertEquals(1080, compress.outputHeight);
        // The export writes its file into DCIM/1MixVideo by path, which Android 10 allows only to an
        // app that keeps the legacy storage view.
        assertTrue(compress.getApplicationInfo().hasRequestedLegacyExternalStorage());

        // Saving runs the engine's export under a progress dialog; the export stops at the engine's
        // licence, which no key here passes, so the dialog goes and no result screen opens.
        while (shadowOf(compress).getNextStartedActivity() != null) {
        }
        // The empty loop above pops every intent started so far, so the null check after the click
        // sees only what saving itself would start.
        compress.findViewById(R.id.al6).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // showsProgress scans the fragment manager, so false means the progress fragment was
        // removed again, not merely hidden.
        assertFalse(showsProgress(compress));
        assertNull(shadowOf(compress).getNextStartedActivity());
        assertFalse(compress.isFinishing());

        // Back asks first, as on the other tools: the first button stays, the second one leaves.
        compress.onBackPressed();
        // Each back press shows a new dialog, so the latest one is read each time rather than
        // reusing the first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(compress.isFinishing());
        compress.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(compress.isFinishing());
    }

    @Test
    public void compressScreenOpensForAVideoThatDoesNotTellItsFrameRate() throws Exception {
        String path = clip();
        // Replaces the frame count of "120" that clip() registered with null, so the screen has no
        // frame count to divide; the test only asks that it still opens and still reads the size.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, null);
        VideoCompressActivity compress = Robolectric.buildActivity(VideoCompressActivity.class,
                pickWithTool(0, 2017, path)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(compress.isFinishing());
        assertEquals(2f, compress.originalSizeMb, 0.01f);
    }

    @Test
    public void compressBitRateBarSpansTheSourceBitRate() throws Exception {
        String path = clip();
        // Registered after clip(), this replaces its 4000000, so the screen reads 2000000 bits a
        // second, shown as 2.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, "2000000");
        VideoCompressActivity compress = Robolectric.buildActivity(VideoCompressActivity.class,
                pickWithTool(0, 2017, path)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2f, compress.bitRate, 0.01f);
        // the user drags the bar to its middle
        SeekBar bar = compress.findViewById(R.id.b28);
        // Calls the listener directly with fromUser true, as a drag would, without moving any real
        // thumb.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, bar.getMax() / 2, true);
        // The bar's midpoint gives half the source rate: 1 of 2.
        assertEquals(1f, compress.bitRate, 0.01f);
    }

    @Test
    public void compressScreenShowsTheWatermarkWithItsRemoveButtonButNotInFullScreen() throws Exception {
        VideoCompressActivity compress = Robolectric.buildActivity(VideoCompressActivity.class,
                pickWithTool(0, 2017, clip())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> remove = new ArrayList<>();
        // findViewsWithText collects every descendant of that one container whose text matches the
        // kit's remove-watermark string.
        compress.findViewById(R.id.avc).findViewsWithText(remove,
                compress.getString(com.dalrivio.publik.R.string.alert_remove_watermark), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, remove.size());
        assertTrue(remove.get(0).isShown());
        // full screen hides it, leaving full screen shows it again
        compress.findViewById(R.id.g_).performClick();
        // isShown is false when the view or any ancestor is not visible, so hiding a parent
        // container also counts here.
        assertFalse(remove.get(0).isShown());
        compress.findViewById(R.id.g_).performClick();
        assertTrue(remove.get(0).isShown());
    }

    @Test
    public void cropRowLeadsFromTheAlbumToTheCropScreenWhereARatioReshapesTheFrame() throws Exception {
        // Row 2 opens the crop tool under request code 2001.
        Intent tool = pickWithTool(2, 2001, clip());
        assertEquals(CropActivity.class.getName(), tool.getComponent().getClassName());
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, tool).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The whole frame is kept at first: nothing to save yet.
        assertEquals(1280, crop.cropRect.width(), 1);
        assertEquals(720, crop.cropRect.height(), 1);
        // Next stays disabled while the crop is still the whole frame.
        assertFalse(crop.findViewById(R.id.tv_lite_next).isEnabled());

        crop.findViewById(R.id.crop_tab_two).performClick();
        // The second ratio tab gives a square as tall as the frame: 720 by 720, the most a
        // 720-pixel-high frame holds.
        assertEquals(720, crop.cropRect.width(), 1);
        assertEquals(720, crop.cropRect.height(), 1);
        assertTrue(crop.findViewById(R.id.crop_tab_two).isSelected());
        assertTrue(crop.findViewById(R.id.tv_lite_next).isEnabled());
    }

    @Test
    public void gifRowLeadsFromTheAlbumToTheGifScreen() throws Exception {
        // The GIF row is answered with a real PNG (80x40, solid red) rather than the zero-filled
        // clip.
        File picture = folder.newFile("a.png");
        Bitmap bitmap = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent tool = pickWithTool(3, 2021, picture.getAbsolutePath());
        assertEquals(GIFActivity.class.getName(), tool.getComponent().getClassName());
        GIFActivity gif = Robolectric.buildActivity(GIFActivity.class, tool).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gif.isFinishing());
        // One picked path gives one entry in the screen's media list.
        assertEquals(1, gif.mediaList.size());
    }

    @Test
    public void homeConverterLeadsFromTheAlbumToTheExtractSoundScreen() throws Exception {
        String path = clip();
        // Home's converter entry answers through home itself, under request code 2020, instead of
        // through the toolbox.
        Intent tool = pickFromHome(R.id.bjz, 2020, path);
        assertEquals(ExtractSoundActivity.class.getName(), tool.getComponent().getClassName());

        ExtractSoundActivity sound = Robolectric.buildActivity(ExtractSoundActivity.class, tool).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sound.isFinishing());
        // The sound's source is the picked clip's own path.
        assertEquals(path, sound.music.getMusicPath());

        // Saving writes the sound under its progress dialog, then opens the save result.
        while (shadowOf(sound).getNextStartedActivity() != null) {
        }
        sound.findViewById(R.id.h3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent result = null;
        // Polls for up to 10 s, sleeping 20 ms and idling the looper each round, because the save
        // finishes on another thread and posts its end. If nothing starts, result stays null and
        // the next line fails on it.
        for (long deadline = System.currentTimeMillis() + 10000; result == null && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            result = shadowOf(sound).getNextStartedActivity();
        }
        assertEquals(SaveResultActivity.class.getName(), result.getComponent().getClassName());
        // Saved into the media library, the sound is published there (no longer pending), so other
        // apps see it and the library keeps it.
        assertTrue(sound.useMediaStore);
        // The shadow resolver records every update call made through it, in order.
        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(sound.getContentResolver()).getUpdateStatements();
        assertFalse(updates.isEmpty());
        // The last update is taken as the publishing step that follows the write.
        ShadowContentResolver.UpdateStatement publish = updates.get(updates.size() - 1);
        // outputPath holds the content URI's string here, not a file path.
        assertEquals(sound.outputPath, publish.getUri().toString());
        assertEquals(Integer.valueOf(0), publish.getContentValues().getAsInteger(MediaStore.MediaColumns.IS_PENDING));
    }

    @Test
    public void homeTrimLeadsFromTheAlbumToTheTrimScreen() throws Exception {
        // Home's trim entry, request code 2009, leads into the kit's TrimMediaActivity.
        Intent tool = pickFromHome(R.id.bk2, 2009, clip());
        assertEquals(TrimMediaActivity.class.getName(), tool.getComponent().getClassName());

        TrimMediaActivity trim = Robolectric.buildActivity(TrimMediaActivity.class, tool).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(trim.isFinishing());
    }

    /**
     * True while any attached fragment is a SaveVideoProgressFragment.
     */
    private static boolean showsProgress(VideoCompressActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SaveVideoProgressFragment) {
                return true;
            }
        }
        return false;
    }

    /** A 2 MB, 4 s, 1280x720 video at 30 frames a second. */
    private String clip() throws Exception {
        return clip(folder);
    }

    /**
     * TemporaryFolder.newFile throws if the file already exists, so this can run only once per
     * folder. A second clip in the same test needs another folder.
     */
    public static String clip(TemporaryFolder folder) throws Exception {
        File clip = folder.newFile("clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // Zero bytes: only the length matters, since the shadow retriever answers from the
            // metadata below and never reads the file.
            out.write(new byte[2 * 1024 * 1024]);
        }
        String path = clip.getAbsolutePath();
        // The numbers give the derived values the tests check: 4000 ms and 120 frames make 30 fps,
        // and 4000000 bits a second shows as 4.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT, "120");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, "4000000");
        return path;
    }

    /** Taps the home screen's entry, answers the album with the path, and returns what home starts. */
    private static Intent pickFromHome(int entry, int requestCode, String path) {
        MainActivityNew home = tapOnHome(entry);
        return answerAlbum(home, requestCode, path);
    }

    private static MainActivityNew tapOnHome(int entry) {
        // setup() runs create, start and resume, so home's views exist before the tap.
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains whatever home starts on its own at launch, so the caller's next read is what the
        // tap started.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        home.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Opens the toolbox from home, taps the tool's row, answers the album with the path, and
     * returns what the toolbox starts.
     */
    public static Intent pickWithTool(int row, int requestCode, String path) {
        // The home entry must start the toolbox as a plain activity; its intent is reused to build
        // the toolbox with the same extras.
        Intent open = shadowOf(tapOnHome(R.id.bk1)).getNextStartedActivity();
        assertEquals(ToolboxActivity.class.getName(), open.getComponent().getClassName());
        ToolboxActivity toolbox = Robolectric.buildActivity(ToolboxActivity.class, open).setup().get();
        RecyclerView tools = toolbox.findViewById(R.id.atj);
        // RecyclerView creates row holders only during a layout pass, so without measure and
        // layout findViewHolderForAdapterPosition would return null.
        tools.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        tools.layout(0, 0, 1080, 1920);
        tools.findViewHolderForAdapterPosition(row).itemView.performClick();
        return answerAlbum(toolbox, requestCode, path);
    }

    private static Intent answerAlbum(Activity activity, int requestCode, String path) {
        // Pops the request started for result by the tap; a second tap in between would make this
        // read the wrong one.
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, album.requestCode);
        // Delivers RESULT_OK with an "album_result" list holding the single path, as the album
        // returns it.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("album_result", new ArrayList<>(Arrays.asList(path))));
        // The tool screen is itself started for result, so it is read from the same for-result
        // queue.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }
}
