/*
 * Robolectric tests that walk a draft's cover through the cover screen, the album picker, the
 * picture editor and the video preview. Robolectric only records the activities a screen starts,
 * so each test builds the next screen from the recorded intent and hands its result back with
 * receiveResult. setUp writes a 64x36 blue PNG and stores a one-scene draft around it, whose id
 * openCover passes on. Work that finishes off the main thread is awaited by loops of up to 250
 * rounds of a 20 ms sleep plus a looper drain, about 5 s. HeldStore and albumRead use static
 * semaphores and the album thread pool to hold one gallery read while the album is paused.
 */
package com.dalrivio.deluxe.multitrack.mte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.deluxe.multitrack.activity.CoverActivity;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.demo.picture.EditPictureActivity;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.MediaCoverInfo;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.mtd.Editor;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbNailLineGroup;
import com.dalrivio.deluxe.multitrack.utils.AlbumThreadPoolUtils;
import com.dalrivio.publik.FakeMediaStore;
import com.dalrivio.publik.VideoPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Setting a draft's cover from a picked photo: the cover screen opens the album, hands the photo
 * to the picture editor, and returns the photo the editor saved; a saved video cover is a snapshot of the video.
 * The editor opens the cover screen from the cover square of its clip strip and takes its result as its cover.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverJobTest {
    /**
     * The application context, set again before each test.
     */
    private Context context;
    /**
     * Absolute path of the PNG written in setUp; it is the draft's only media and the album's only
     * image.
     */
    private String photo;
    /**
     * Id that DraftManager.insert returns in setUp; openCover passes it to
     * CoverActivity.newInstance.
     */
    private int draftId;

    /**
     * Runs before each test: kit, configuration and draft store first, then the photo file, then
     * the draft built on that file.
     */
    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        BaseSdkEntry.initKit(context);
        // a home screen started earlier leaves the host's resource urls set: these jobs run on the local ones
        SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration());
        DraftManager.getInstance().init(context);
        DraftManager.getInstance().allDelete();
        File file = new File(context.getCacheDir(), "photo.png");
        // 64x36 is the 16:9 ratio that openCover gives the cover screen as 16 / 9f (64 / 36 =
        // 1.777...).
        Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The stream is closed by try-with-resources before the path is used, so the PNG is
        // complete on disk.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photo = file.getAbsolutePath();
        Scene scene = VirtualVideo.createScene().addMedia(new MediaObject(context, photo));
        ShortVideoInfoImp draft = new ShortVideoInfoImp(System.currentTimeMillis(), 3f);
        // Collections.singletonList cannot be changed, so its one scene is copied into an
        // ArrayList.
        draft.setSceneList(new ArrayList<>(Collections.singletonList(scene)));
        draftId = DraftManager.getInstance().insert(draft);
    }

    @Test
    public void pickedPhotoBecomesTheCover() throws Exception {
        // The album reads the gallery only with this permission; FakeMediaStore then serves the
        // single image added below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FakeMediaStore.install();
        FakeMediaStore.addImage(photo, 0);
        CoverActivity cover = openCover();

        // These two clicks lead the cover screen to start SelectMediaActivity for a result, which
        // is asserted next.
        cover.findViewById(R.id.jh).performClick();
        cover.findViewById(R.id.nl).performClick();
        // Pops the intent the shadow recorded; nothing is launched until the test builds the
        // activity itself.
        ShadowActivity.IntentForResult album = shadowOf(cover).getNextStartedActivityForResult();
        assertEquals(SelectMediaActivity.class.getName(), album.intent.getComponent().getClassName());
        // the album's one photo tapped: a cover takes one, so the tap picks it
        SelectMediaActivity picker = Robolectric.buildActivity(SelectMediaActivity.class, album.intent).setup().get();
        RecyclerView items = picker.findViewById(R.id.ayg);
        // The album's list starts empty and fills after a background read posts to the main
        // looper; this waits up to about 5 s.
        for (int i = 0; i < 250 && items.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        // A RecyclerView creates no view holders before measure and layout, and
        // findViewHolderForAdapterPosition would return null.
        items.measure(0, 0);
        items.layout(0, 0, 1080, 1920);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(picker.isFinishing());
        // Delivers the picker's code and intent to the cover screen's onActivityResult, as the
        // system would.
        shadowOf(cover).receiveResult(album.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ShadowActivity.IntentForResult edit = shadowOf(cover).getNextStartedActivityForResult();
        assertEquals(EditPictureActivity.class.getName(), edit.intent.getComponent().getClassName());
        // 613 is the request code the cover screen gives the picture editor; the result below is
        // sent back against this intent.
        assertEquals(613, edit.requestCode);
        EditPictureActivity picture = Robolectric.buildActivity(EditPictureActivity.class, edit.intent).setup().get();
        idle();
        // the text and sticker layers show once their tool starts
        assertFalse(picture.findViewById(R.id.b6d).isShown() || picture.findViewById(R.id.b6c).isShown());
        // the ratio menu offers the crop ratios
        picture.findViewById(R.id.as3).performClick();
        AlertDialog ratios = ShadowAlertDialog.getLatestAlertDialog();
        // The ratio menu must hold exactly five items.
        assertEquals(5, shadowOf(ratios).getItems().length);
        ratios.dismiss();
        // the editor opens on the crop at the cover's ratio: the first save ends the crop, the second saves the picture
        picture.findViewById(R.id.btnExport).performClick();
        assertFalse(picture.isFinishing());
        picture.findViewById(R.id.btnExport).performClick();
        // The second save completes off the main thread; the loop stops as soon as the editor
        // finishes.
        for (int i = 0; i < 250 && !picture.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(picture.isFinishing());
        Intent edited = shadowOf(picture).getResultIntent();
        // The saved picture's path must be present; it is compared later with the path the cover
        // screen returns.
        assertNotNull(edited.getStringExtra(EditPictureActivity.PICTURE_PATH));
        shadowOf(cover).receiveResult(edit.intent, Activity.RESULT_OK, edited);
        idle();

        // closing after a newly edited photo hands the changed cover back
        cover.findViewById(com.dalrivio.lite.R.id.btnClose).performClick();
        assertTrue(cover.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
        // The cover screen puts its result under the key "extra_cover".
        MediaCoverInfo result = shadowOf(cover).getResultIntent().getParcelableExtra("extra_cover");
        assertEquals(edited.getStringExtra(EditPictureActivity.PICTURE_PATH), result.getPhotoPath());
    }

    @Test
    public void editorsCoverSquareOpensTheCoverScreenWhoseCoverItTakes() throws Exception {
        // Editing media also needs write access here, unlike the cover-only tests that grant
        // reading alone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare activity calls editMedia, and the EditActivity intent it starts is read back from
        // its shadow.
        SdkEntry.editMedia(home, new ArrayList<>(Collections.singletonList(photo)), true, 5);
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        Editor.drafted();
        idle();
        // the cover square, drawn left of the strip's start, tapped
        ThumbNailLineGroup strip = editor.findViewById(R.id.b97);
        // Measured exactly at 1080x200, laid out and drawn; mCoverRectF is read only after that
        // draw, in the strip's own coordinates.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 200);
        strip.draw(new Canvas(Bitmap.createBitmap(1080, 200, Bitmap.Config.ARGB_8888)));
        Field field = ThumbNailLineGroup.class.getDeclaredField("mCoverRectF");
        field.setAccessible(true);
        RectF square = (RectF) field.get(strip);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the square's centre 50 ms apart make a single tap.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, square.centerX(), square.centerY(), 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, square.centerX(), square.centerY(), 0));
        // Advances the looper clock 400 ms, so callbacks posted with a delay after the tap also
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // the draft is saved first, then the cover screen opens
        Editor.drafted();
        idle();
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull(open);
        // 615 is the code the editor uses for the cover screen, the same one openCover passes.
        assertEquals(615, open.requestCode);
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, open.intent).setup().get();
        cover.findViewById(R.id.ji).performClick();
        cover.findViewById(com.dalrivio.lite.R.id.btnExport).performClick();
        for (int i = 0; i < 250 && !cover.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        // The cover screen's result goes back to the editor against the intent the editor started.
        shadowOf(editor).receiveResult(open.intent, shadowOf(cover).getResultCode(), shadowOf(cover).getResultIntent());
        idle();
        MediaCoverInfo result = shadowOf(cover).getResultIntent().getParcelableExtra("extra_cover");
        // The editor takes the cover's file path as its own cover.
        assertEquals(result.getCover().getPath(), editor.getParamHandler().getCover().getPath());
    }

    @Test
    public void savingAVideoCoverSnapshotsTheVideo() throws Exception {
        CoverActivity cover = openCover();
        // Clicking ji and then export saves without picking a photo; the loop waits for the
        // snapshot to be written.
        cover.findViewById(R.id.ji).performClick();
        cover.findViewById(com.dalrivio.lite.R.id.btnExport).performClick();
        for (int i = 0; i < 250 && !cover.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
        MediaCoverInfo result = shadowOf(cover).getResultIntent().getParcelableExtra("extra_cover");
        // Without a picked photo the returned cover is marked as a video cover.
        assertTrue(result.isCoverVideo());
        // The snapshot must exist as a file at the returned path.
        assertTrue(new File(result.getCover().getPath()).exists());
    }

    @Test
    public void textAddedOnTheCoverIsReturnedWithIt() throws Exception {
        CoverActivity cover = openCover();
        cover.findViewById(R.id.ji).performClick();
        cover.findViewById(R.id.i1).performClick();
        idle();
        // The text is typed into b5r and confirmed with b60 before export.
        EditText input = cover.findViewById(R.id.b5r);
        input.setText("Summer trip");
        cover.findViewById(R.id.b60).performClick();
        idle();

        cover.findViewById(com.dalrivio.lite.R.id.btnExport).performClick();
        for (int i = 0; i < 250 && !cover.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        MediaCoverInfo result = shadowOf(cover).getResultIntent().getParcelableExtra("extra_cover");
        // The returned cover carries exactly one caption, holding the typed text.
        assertEquals(1, result.getWordInfoExtList().size());
        assertEquals("Summer trip", result.getWordInfoExtList().get(0).getCaption().getText());
    }

    @Test
    public void coverTextFontTabListsTheFonts() throws Exception {
        CoverActivity cover = openCover();
        cover.findViewById(R.id.ji).performClick();
        cover.findViewById(R.id.i1).performClick();
        idle();
        cover.findViewById(R.id.ai1).performClick();
        idle();
        RecyclerView fonts = cover.findViewById(R.id.azf);
        // The font tab's list must not be empty.
        assertTrue(fonts.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aLongPressedAlbumPicturePlaysInThePreview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FakeMediaStore.install();
        FakeMediaStore.addImage(photo, 0);
        CoverActivity cover = openCover();
        cover.findViewById(R.id.jh).performClick();
        cover.findViewById(R.id.nl).performClick();
        Intent open = shadowOf(cover).getNextStartedActivityForResult().intent;
        SelectMediaActivity album = Robolectric.buildActivity(SelectMediaActivity.class, open).setup().get();
        RecyclerView items = album.findViewById(R.id.ayg);
        for (int i = 0; i < 250 && items.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        items.measure(0, 0);
        items.layout(0, 0, 1080, 1920);
        // A long press, not a tap, on the first item starts the preview.
        items.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // The preview is started without a result, so getNextStartedActivity reads it, not the
        // for-result queue.
        Intent play = shadowOf(album).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), play.getComponent().getClassName());
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, play).setup().get();
        assertFalse(preview.isFinishing());
        // the picture plays for its 3 s: the bar runs over that
        SeekBar bar = preview.findViewById(com.dalrivio.publik.R.id.sbEditor);
        // The bar's maximum arrives after the picture is prepared; 3000 ms is the picture's 3 s.
        for (int i = 0; i < 250 && bar.getMax() != 3000; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(3000, bar.getMax());
        // btnLeft finishes the preview.
        preview.findViewById(com.dalrivio.publik.R.id.btnLeft).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void pictureEditorStartedWithoutAPictureClosesCleanly() {
        // The intent carries no PICTURE_PATH extra.
        Intent open = new Intent(context, EditPictureActivity.class);
        // Set up and destroyed at once; the editor must still be marked finishing after destroy.
        EditPictureActivity picture = Robolectric.buildActivity(EditPictureActivity.class, open).setup().destroy().get();
        assertTrue(picture.isFinishing());
    }

    @Test
    public void cropPinchGoesOnWithTheTwoFingersLeftOfThree() {
        Intent open = new Intent(context, EditPictureActivity.class)
                .putExtra(EditPictureActivity.PICTURE_PATH, photo)
                .putExtra(EditPictureActivity.FUNCTION, EditPictureActivity.FUNCTION_CROP);
        EditPictureActivity picture = Robolectric.buildActivity(EditPictureActivity.class, open).setup().get();
        idle();
        // three fingers went down and the first one lifted: fingers 1 and 2 move on
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            // Ids 1 and 2 with no id 0, as when the first of three fingers has lifted.
            fingers[i].id = i + 1;
            at[i] = new MotionEvent.PointerCoords();
            // x = 100 + 200 * i puts the fingers at (100, 300) and (300, 300).
            at[i].x = 100 + 200 * i;
            at[i].y = 300;
        }
        long now = SystemClock.uptimeMillis();
        // A move with two pointers, pressure and size 1; the first pointer's id is 1, not 0.
        MotionEvent move = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, fingers, at, 0, 0, 1f, 1f, 0, 0, 0, 0);
        picture.findViewById(R.id.u7).dispatchTouchEvent(move);
        // Handling the move must neither throw nor close the editor.
        assertFalse(picture.isFinishing());
    }

    @Test
    public void cropOfAPictureThatCannotBeReadLeavesTheEditorOpen() throws Exception {
        File broken = new File(context.getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            // Three bytes that no decoder reads as a PNG.
            out.write(new byte[]{1, 2, 3});
        }
        Intent open = new Intent(context, EditPictureActivity.class)
                .putExtra(EditPictureActivity.PICTURE_PATH, broken.getAbsolutePath())
                .putExtra(EditPictureActivity.FUNCTION, EditPictureActivity.FUNCTION_CROP);
        EditPictureActivity picture = Robolectric.buildActivity(EditPictureActivity.class, open).setup().get();
        idle();
        // An unreadable picture leaves the editor open instead of finishing it.
        assertFalse(picture.isFinishing());
    }

    /** A pause (a dialog over the album) while the album reads the gallery: the read is done again on resume. */
    @Test
    public void albumReadCutShortByAPauseIsDoneAgainOnResume() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        FakeMediaStore.install();
        FakeMediaStore.addImage(photo, 0);
        FakeMediaStore.addVideo(context.getCacheDir(), "clip.mp4", 0, 5000);
        // Registers HeldStore under MediaStore.AUTHORITY, so the album's gallery queries go to it.
        Robolectric.setupContentProvider(HeldStore.class, MediaStore.AUTHORITY);
        CoverActivity cover = openCover();
        cover.findViewById(R.id.jh).performClick();
        cover.findViewById(R.id.nl).performClick();
        Intent open = shadowOf(cover).getNextStartedActivityForResult().intent;
        // the cover's album (pictures and videos), then the album of videos alone
        Intent[] albums = {open, new Intent(open).putExtra("select_media_type", SelectMediaActivity.TYPE_VIDEO)};
        for (int i = 0; i < 2; i++) {
            // Only created here, so the query a later lifecycle step starts can be held by setting
            // held first.
            ActivityController<SelectMediaActivity> album = Robolectric.buildActivity(SelectMediaActivity.class, albums[i]).create();
            // Drains the pool work started by create, so the read that gets held is the one from
            // start or resume.
            albumRead();
            HeldStore.held = true;
            album.start().postCreate(null).resume().visible();
            // the page's read of the gallery is under way when the album is paused
            assertTrue(HeldStore.asked.tryAcquire(10, TimeUnit.SECONDS));
            album.pause();
            // Lets the held query finish only after the pause, so its result arrives while the
            // album is paused.
            HeldStore.let.release();
            albumRead();
            album.resume();
            albumRead();
            idle();
            RecyclerView items = album.get().findViewById(R.id.ayg);
            // The first album lists the image and the video (2); the video-only one lists the
            // video (1).
            assertEquals(2 - i, items.getAdapter().getItemCount());
        }
    }

    /** The media store, its next read held (once held is set) until the test lets it go. */
    public static class HeldStore extends FakeMediaStore {
        /**
         * volatile because the test thread sets it and a pool thread reads and clears it.
         */
        static volatile boolean held;
        /**
         * Both semaphores start with no permits: asked is released by the query, let by the test.
         */
        static final Semaphore asked = new Semaphore(0);
        static final Semaphore let = new Semaphore(0);

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (held) {
                // Cleared before blocking, so only the first query after held is set waits.
                held = false;
                asked.release();
                try {
                    // Gives up after 10 s and runs the query anyway; whether a permit was taken is
                    // not checked.
                    let.tryAcquire(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Puts the interrupt flag back, then the query still runs.
                    Thread.currentThread().interrupt();
                }
            }
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    /** Waits for the reads of the gallery queued so far. */
    private static void albumRead() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // A task that only counts the latch down, submitted behind the reads already queued.
        AlbumThreadPoolUtils.getInstance().execute(done::countDown);
        // Fails the test if that task has not run within 10 s.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /**
     * A bare activity calls newInstance with the draft id, ratio 16 / 9f (float division,
     * 1.777...), an empty MediaCoverInfo and request code 615.
     */
    private CoverActivity openCover() {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        CoverActivity.newInstance(editor, draftId, 16 / 9f, new MediaCoverInfo(), 615);
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull(open);
        assertEquals(615, open.requestCode);
        // The cover screen is built from the recorded intent and taken through create, start and
        // resume.
        return Robolectric.buildActivity(CoverActivity.class, open.intent).setup().get();
    }

    /**
     * Runs every main-looper task already due; tasks posted with a delay stay queued, which is why
     * some tests use idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
