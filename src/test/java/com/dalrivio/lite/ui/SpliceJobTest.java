package com.dalrivio.lite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.lite.R;
import com.dalrivio.lite.model.SpliceGridMediaInfo;
import com.dalrivio.lite.model.SpliceModeInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.listener.AlbumSpliceResultHandler;

/**
 * The collage the home screen makes of picked pictures, and its layouts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpliceJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes an 80 x 40 solid-colour PNG into the temporary folder and returns its absolute path,
     * the form the album result carries in its "album_result" list.
     */
    private String picture(String name, int color) throws Exception {
        File file = folder.newFile(name);
        Bitmap bitmap = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void collageOfPickedPicturesGoesToTheEditor() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A static field keeps its value from one test to the next in the same JVM, so it is set
        // here to start this test from a known value.
        SpliceActivity.sValue = 0;
        Intent picked = new Intent().putStringArrayListExtra("album_result",
                new ArrayList<>(Arrays.asList(picture("a.png", Color.RED), picture("b.png", Color.BLUE))));
        // Given RESULT_OK and two paths, the handler starts SpliceActivity for a result with
        // request code 102.
        AlbumSpliceResultHandler.INSTANCE.onActivityResult(host, Activity.RESULT_OK, picked);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SpliceActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(102, started.requestCode);

        // The activity is built from the intent the handler started, so it gets the picked paths.
        SpliceActivity splice = Robolectric.buildActivity(SpliceActivity.class, started.intent).setup().get();
        splice.findViewById(R.id.velite_splice_next).performClick();
        Intent edit = shadowOf(splice).getNextStartedActivity();
        assertNotNull(edit);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The two pictures become one collage, so the editor gets a single scene.
        assertEquals(1, edit.getParcelableArrayListExtra("intent_extra_scene").size());
    }

    @Test
    public void layoutsOfferedForEachCount() {
        // The number of layouts depends on the picture count: 2 for 2, 3 for 3, 3 for 4, and 1 for
        // 5. Cells are fractions of the collage, from 0 to 1.
        assertEquals(2, SpliceActivity.getModes(2).size());
        assertEquals(3, SpliceActivity.getModes(3).size());
        assertEquals(3, SpliceActivity.getModes(4).size());
        List<RectF> grid = SpliceActivity.getModes(4).get(0).getCells();
        // Cell 3 of the first 4-picture layout is the bottom-right quarter.
        assertEquals(new RectF(0.5f, 0.5f, 1, 1), grid.get(3));
        List<SpliceModeInfo> five = SpliceActivity.getModes(5);
        assertEquals(1, five.size());
        // 5 pictures: a 3 x 2 grid, of which 5 cells are used
        assertEquals(5, five.get(0).getCells().size());
        // Cells run row by row, so index 4 is the middle of the bottom row.
        assertEquals(new RectF(1 / 3f, 0.5f, 2 / 3f, 1), five.get(0).getCells().get(4));
        // Every layout for 1 to 9 pictures has exactly one cell per picture.
        for (int count = 1; count <= 9; count++) {
            for (SpliceModeInfo mode : SpliceActivity.getModes(count)) {
                assertEquals(count, mode.getCells().size());
            }
        }
    }

    @Test
    public void eachLayoutChoiceHasItsIconAndItsChosenIcon() throws Exception {
        // the screen's layout list shows the icons from the app's assets (SpliceModeAdapter)
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        for (int count = 1; count <= 9; count++) {
            for (SpliceModeInfo mode : SpliceActivity.getModes(count)) {
                // The icon names are asset paths. AssetManager.open throws if one is missing,
                // which fails the test.
                Bitmap normal = BitmapFactory.decodeStream(assets.open(mode.getBg_n()));
                Bitmap chosen = BitmapFactory.decodeStream(assets.open(mode.getBg_p()));
                // Only the pixel at (8, 8) is compared: the chosen icon must differ from the
                // normal one there.
                assertTrue(normal.getPixel(8, 8) != chosen.getPixel(8, 8));
            }
        }
    }

    @Test
    public void collageDrawsEachPictureInItsCell() {
        // A landscape red picture and a portrait blue one, so each must be fitted into its cell
        // whatever its shape.
        Bitmap red = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Bitmap blue = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        List<SpliceGridMediaInfo> grids = Arrays.asList(
                new SpliceGridMediaInfo(new Rect(0, 0, 80, 40), null, red, "red"),
                new SpliceGridMediaInfo(new Rect(0, 0, 40, 80), null, blue, "blue"));
        List<RectF> sideBySide = SpliceActivity.getModes(2).get(0).getCells();
        // The collage is 100 x 100. The side-by-side cells are the left and right halves, so (25,
        // 50) is the centre of the first cell and (75, 50) the centre of the second.
        Bitmap collage = SpliceActivity.drawCollage(sideBySide, grids, 100);
        assertEquals(Color.RED, collage.getPixel(25, 50));
        assertEquals(Color.BLUE, collage.getPixel(75, 50));
        assertTrue(collage.getWidth() == 100 && collage.getHeight() == 100);
    }
}
