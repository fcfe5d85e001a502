package com.dalrivio.lite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvaza.models.Scene;
import com.dalrivio.lite.R;
import com.dalrivio.publik.SelectMediaActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.ui.listener.MusicAlbumResultHandler;

/**
 * The slideshow's choices: pictures added from the album join the picked ones, and each picture
 * lasts the chosen time in the editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicAlbumActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // The static value lives on between tests in one process; reset so the 3 checked at the
        // end can only come from this run.
        MusicAlbumActivity.sValue = 1;
    }

    private String picture(String name) throws Exception {
        File file = folder.newFile(name);
        // Under native graphics mode the bitmap is encoded as a real PNG, 80 x 40, that the album
        // can decode.
        Bitmap bitmap = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void addedPicturesJoinAndLastTheChosenTime() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The handler is given one picked picture and starts the album page with it.
        MusicAlbumResultHandler.INSTANCE.onActivityResult(home, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("album_result", new ArrayList<>(Arrays.asList(picture("a.png")))));
        MusicAlbumActivity album = Robolectric.buildActivity(MusicAlbumActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        RadioGroup durations = album.findViewById(R.id.velite_album_durations);
        // 3 s a picture at first; 5 s chosen
        assertTrue(((RadioButton) durations.getChildAt(1)).isChecked());
        ((RadioButton) durations.getChildAt(3)).setChecked(true);

        album.findViewById(R.id.velite_album_add).performClick();
        ShadowActivity.IntentForResult add = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(SelectMediaActivity.REQUEST_APPEND, add.requestCode);
        // The picker is opened for up to 20 more items.
        assertEquals(20, add.intent.getIntExtra("param_max_count", -1));
        // a slideshow adds pictures only
        assertEquals(com.dalrivio.pro.api.SdkEntry.ALBUM_FORMAT_IMAGE, add.intent.getIntExtra("param_media_type", -1));
        shadowOf(album).receiveResult(add.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                SelectMediaActivity.ALBUM_RESULT, new ArrayList<>(Arrays.asList(picture("b.png"), picture("c.png")))));
        // One picture picked before plus two added: the title counts 3.
        assertEquals(album.getString(R.string.velite_album_count, 3),
                ((TextView) album.findViewById(R.id.velite_album_title)).getText().toString());

        album.findViewById(R.id.velite_album_next).performClick();
        ArrayList<Scene> scenes = shadowOf(album).getNextStartedActivity().getParcelableArrayListExtra("intent_extra_scene");
        assertEquals(3, scenes.size());
        for (Scene scene : scenes) {
            // Every picture, the first one included, takes the 5 s chosen before adding, within
            // 0.01 s.
            assertEquals(5f, scene.getAllMedia().get(0).getDuration(), 0.01f);
        }
        assertEquals(3, MusicAlbumActivity.sValue);
    }
}
