package com.dalrivio.publik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.lite.ui.MusicAlbumActivity;
import com.dalrivio.pro.api.SdkEntry;
import com.melrilix.videoeditor.main.ui.activity.ToolboxActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.listener.MusicAlbumResultHandler;

/**
 * Picking media in the kit's album, and the slideshow the home screen makes of picked pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectMediaJobTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity host;
    private String oldVideo;
    private String newVideo;
    private String oldPicture;
    private String newPicture;

    @Before
    public void setUp() throws Exception {
        // Newest first by date modified: b.mp4 (400), d.png (300), c.png (200), a.mp4 (100).
        // gone.png (500) is listed but its file is deleted, so the album skips it.
        FakeMediaStore.install();
        File dir = folder.getRoot();
        oldVideo = FakeMediaStore.addVideo(dir, "a.mp4", 100, 5000);
        newVideo = FakeMediaStore.addVideo(dir, "b.mp4", 400, 65000);
        oldPicture = FakeMediaStore.addImage(dir, "c.png", 200);
        newPicture = FakeMediaStore.addImage(dir, "d.png", 300);
        FakeMediaStore.addImage(dir, "gone.png", 500);
        new File(dir, "gone.png").delete();
        // Every test gets the storage grant, and the permission test takes it back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // no album limit left by another test's host
        com.dalrivio.api.BaseSdkEntry.getSdkService().initConfiguration(null, new UIConfiguration());
    }

    /** The toolbox's one-item limit stays in the kit's settings: no later test gets it. */
    @After
    public void tearDown() {
        com.dalrivio.api.BaseSdkEntry.getSdkService().initConfiguration(null, new UIConfiguration());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickItem(SelectMediaActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.vepub_select_list);
        // Robolectric lays out no views on its own. Without measure and layout the list has no
        // view holders and findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void slideshowFromPickedPictures() {
        SdkEntry.openAlbum(host, SdkEntry.ALBUM_FORMAT_IMAGE, 2019);
        ShadowActivity.IntentForResult album = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SelectMediaActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(2019, album.requestCode);

        ActivityController<SelectMediaActivity> controller = Robolectric.buildActivity(SelectMediaActivity.class, album.intent).setup();
        SelectMediaActivity picker = controller.get();
        RecyclerView list = picker.findViewById(R.id.vepub_select_list);
        // Only the two pictures whose files exist are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        clickItem(picker, 0);
        clickItem(picker, 1);
        picker.findViewById(R.id.vepub_select_next).performClick();
        assertTrue(picker.isFinishing());
        ShadowActivity shadowPicker = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadowPicker.getResultCode());
        Intent result = shadowPicker.getResultIntent();
        // Paths come back in click order: position 0 is the newest picture.
        assertEquals(Arrays.asList(newPicture, oldPicture), result.getStringArrayListExtra("album_result"));

        // The album result goes to the slideshow screen with request code 102.
        MusicAlbumResultHandler.INSTANCE.onActivityResult(host, Activity.RESULT_OK, result);
        ShadowActivity.IntentForResult album2 = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MusicAlbumActivity.class.getName(), album2.intent.getComponent().getClassName());
        assertEquals(102, album2.requestCode);

        MusicAlbumActivity slideshow = Robolectric.buildActivity(MusicAlbumActivity.class, album2.intent).setup().get();
        slideshow.findViewById(com.dalrivio.lite.R.id.velite_album_next).performClick();
        // Runs the tasks the click posted to the main looper before the started intent is read.
        idle();
        Intent edit = shadowOf(slideshow).getNextStartedActivity();
        assertNotNull(edit);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // One scene per picture, where the collage gives one scene for all of them.
        assertEquals(2, edit.getParcelableArrayListExtra("intent_extra_scene").size());
    }

    @Test
    public void editPicksOrARecordingGoToTheEditor() {
        com.dalrivio.api.BaseSdkEntry.selectMedia(host, 102);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(102, started.requestCode);
        SelectMediaActivity picker = Robolectric.buildActivity(SelectMediaActivity.class, started.intent).setup().get();
        // nothing picked yet: next stays
        picker.findViewById(R.id.vepub_select_next).performClick();
        assertTrue(!picker.isFinishing());
        clickItem(picker, 0);
        picker.findViewById(R.id.vepub_select_next).performClick();
        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());

        // recording instead: the kit's recorder, whose recording goes to the editor
        SelectMediaActivity second = Robolectric.buildActivity(SelectMediaActivity.class, started.intent).setup().get();
        second.findViewById(R.id.vepub_select_record).performClick();
        ShadowActivity.IntentForResult record = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(RecorderActivity.class.getName(), record.intent.getComponent().getClassName());
        // The recorder's result is handed straight to the picker. Only the video path extra is
        // needed.
        shadowOf(second).receiveResult(record.intent, Activity.RESULT_OK,
                new Intent().putExtra("intent_key_video_path", oldVideo));
        edit = shadowOf(second).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        ArrayList<com.alvaza.models.Scene> scenes = edit.getParcelableArrayListExtra("intent_extra_scene");
        assertEquals(oldVideo, scenes.get(0).getAllMedia().get(0).getMediaPath());
    }

    /** On a phone the album reads the other apps' media only with the storage grant: it asks first. */
    @Test
    public void albumAsksToReadTheMediaAndListsThemOnceGranted() {
        // This overrides the grant from setUp.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SdkEntry.openAlbum(host, SdkEntry.ALBUM_FORMAT_ALL, 2019);
        Intent album = shadowOf(host).getNextStartedActivityForResult().intent;
        SelectMediaActivity picker = Robolectric.buildActivity(SelectMediaActivity.class, album).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        RecyclerView list = picker.findViewById(R.id.vepub_select_list);
        // Nothing is listed before the grant.
        assertEquals(0, list.getAdapter().getItemCount());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Delivering the grant the way the system would fills the list: 2 videos and 2 pictures,
        // with the missing file skipped.
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void albumListsTheWantedTypeNewestFirstAndSkipsMissingFiles() {
        // loadMedia reads through the content resolver, which FakeMediaStore answers.
        List<String> all = paths(SelectMediaActivity.loadMedia(RuntimeEnvironment.getApplication().getContentResolver(),
                SdkEntry.ALBUM_FORMAT_ALL));
        // Videos and pictures are merged by date: 400, 300, 200, 100.
        assertEquals(Arrays.asList(newVideo, newPicture, oldPicture, oldVideo), all);
        assertEquals(Arrays.asList(newVideo, oldVideo), paths(SelectMediaActivity.loadMedia(
                RuntimeEnvironment.getApplication().getContentResolver(), SdkEntry.ALBUM_FORMAT_VIDEO)));
        assertEquals(Arrays.asList(newPicture, oldPicture), paths(SelectMediaActivity.loadMedia(
                RuntimeEnvironment.getApplication().getContentResolver(), SdkEntry.ALBUM_FORMAT_IMAGE)));
    }

    @Test
    public void replacePicksOneAndAppendStopsAtTheLimit() {
        SelectMediaActivity.replaceMedia(host, SdkEntry.ALBUM_FORMAT_ALL, false, 1006);
        Intent replace = shadowOf(host).getNextStartedActivityForResult().intent;
        SelectMediaActivity picker = Robolectric.buildActivity(SelectMediaActivity.class, replace).setup().get();
        clickItem(picker, 0);
        clickItem(picker, 1);
        // Two clicks, one path back: replace keeps only the first pick.
        picker.findViewById(R.id.vepub_select_next).performClick();
        assertEquals(Arrays.asList(newPicture), shadowOf(picker).getResultIntent().getStringArrayListExtra("album_result"));

        SelectMediaActivity.appendMedia(host, true, 0, 2, 601);
        Intent append = shadowOf(host).getNextStartedActivityForResult().intent;
        picker = Robolectric.buildActivity(SelectMediaActivity.class, append).setup().get();
        clickItem(picker, 0);
        clickItem(picker, 1);
        clickItem(picker, 2);
        // Three clicks give back the first two paths, because the third is past the limit.
        picker.findViewById(R.id.vepub_select_next).performClick();
        assertEquals(Arrays.asList(newVideo, newPicture), shadowOf(picker).getResultIntent().getStringArrayListExtra("album_result"));
    }

    @Test
    public void toolboxAlbumTakesOneVideo() {
        ToolboxActivity toolbox = Robolectric.buildActivity(ToolboxActivity.class).setup().get();
        toolbox.openMediaPicker(2017);
        ShadowActivity.IntentForResult album = shadowOf(toolbox).getNextStartedActivityForResult();
        assertEquals(2017, album.requestCode);
        SelectMediaActivity picker = Robolectric.buildActivity(SelectMediaActivity.class, album.intent).setup().get();
        clickItem(picker, 0);
        clickItem(picker, 1);
        // Even with two clicks the toolbox gets a single video path back.
        picker.findViewById(R.id.vepub_select_next).performClick();
        assertEquals(Arrays.asList(oldVideo), shadowOf(picker).getResultIntent().getStringArrayListExtra("album_result"));
    }

    private static List<String> paths(List<SelectMediaActivity.MediaItem> items) {
        List<String> paths = new ArrayList<>();
        for (SelectMediaActivity.MediaItem item : items) {
            paths.add(item.path);
        }
        return paths;
    }
}
