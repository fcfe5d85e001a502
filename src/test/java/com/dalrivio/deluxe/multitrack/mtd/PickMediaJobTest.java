package com.dalrivio.deluxe.multitrack.mtd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.ui.edit.CenterlineView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The editor's add button opens the app's album (the editor's own picker); the picked pictures
 * come back as clips and join the timeline after the current one.
 */
@RunWith(RobolectricTestRunner.class)
public class PickMediaJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final List<String> sPictures = new ArrayList<>();

    @After
    public void tearDown() {
        SdkEntry.getSdkService().getUIConfig().useCustomAlbum = false;
    }

    @Test
    public void pickedPicturesJoinTheTimeline() throws Exception {
        EditActivity edit = Editor.open(Editor.editIntent(Editor.picture(folder.getRoot(), "a.png")));
        assertEquals(1, edit.getSceneList().size());
        sPictures.clear();
        sPictures.add(Editor.picture(folder.getRoot(), "b.png"));
        sPictures.add(Editor.picture(folder.getRoot(), "c.png"));
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        SdkEntry.getSdkService().getUIConfig().useCustomAlbum = true;

        tapAdd(edit.findViewById(R.id.rt));
        ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(SelectMediaActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(601, album.requestCode);

        SelectMediaActivity picker = Robolectric.buildActivity(SelectMediaActivity.class, album.intent).setup().get();
        Editor.settle();
        RecyclerView grid = picker.findViewById(R.id.ayg);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.findViewById(R.id.mta_select_import).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Editor.settle();
        assertEquals(3, edit.getSceneList().size());
        assertEquals(sPictures.get(0), edit.getSceneList().get(1).getAllMedia().get(0).getMediaPath());
        assertEquals(sPictures.get(1), edit.getSceneList().get(2).getAllMedia().get(0).getMediaPath());
    }

    /** Draws the timeline's centre line (which places its add button) and taps the button. */
    private static void tapAdd(CenterlineView line) throws Exception {
        line.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        line.layout(0, 0, 1080, 400);
        line.draw(new Canvas(Bitmap.createBitmap(1080, 400, Bitmap.Config.ARGB_8888)));
        java.lang.reflect.Field field = CenterlineView.class.getDeclaredField("mAddRect");
        field.setAccessible(true);
        Rect add = (Rect) field.get(line);
        long now = SystemClock.uptimeMillis();
        line.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, add.centerX(), add.centerY(), 0));
        line.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, add.centerX(), add.centerY(), 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The device's media store holding this test's pictures. */
    public static class Album extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (int i = 0; i < sPictures.size(); i++) {
                    cursor.addRow(new Object[]{i + 1, sPictures.get(i), "p" + i + ".png", "image/png", "1", "Camera"});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
