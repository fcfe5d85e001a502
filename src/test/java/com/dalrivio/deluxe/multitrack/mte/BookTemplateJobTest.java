/*
 * Writes an album template to the device's template folder in setUp, then drives the template
 * list, its details page and the page editor, checking the pages, transitions and effects the
 * editor builds. The album holds one 3 s, 640×360 video page whose metadata is registered with
 * Robolectric's retriever shadow, plus a config.json with one scene, one fragment and one built-in
 * effect. Tests either follow the path TemplateActivity to TemplateDetailActivity to
 * BookVideoActivity, or set TemplateManager's local path and start BookVideoActivity directly with
 * code 301. tearDown clears the template folder, so every test sees only this album.
 */
package com.dalrivio.deluxe.multitrack.mte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.EffectInfo;
import com.alvaza.models.TransitionType;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.deluxe.multitrack.activity.BookVideoActivity;
import com.dalrivio.deluxe.multitrack.activity.TemplateActivity;
import com.dalrivio.deluxe.multitrack.activity.TemplateDetailActivity;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.manager.TemplateManager;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.mtd.Editor;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * An album (book) template: its details page opens the page-turn editor on the template's pages,
 * and a page added there is a new page of the album.
 */
@RunWith(RobolectricTestRunner.class)
public class BookTemplateJobTest {

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The kit is set up before the configuration it is given below.
        BaseSdkEntry.initKit(context);
        SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration());
        // Both storage grants are given so the page editor starts without asking; one test takes
        // the read grant back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The earlier unpacked page-turn folder is cleared, so the later check for its config.json
        // proves an unpack during this test.
        deleteAll(new File(PathUtils.getRdEffects(), "-304685168"));
        // deleteAll empties a folder but keeps it, so the folder itself is removed here.
        new File(PathUtils.getRdEffects(), "-304685168").delete();
        // the device's templates: this album only
        deleteAll(new File(PathUtils.getMimeTemplate()));
        File dir = new File(PathUtils.getMimeTemplate(), "album");
        new File(dir, "Media").mkdirs();
        File page = new File(dir, "Media/a.mp4");
        // The file holds 1024 zero bytes; what the editor reads comes from the shadow's metadata,
        // keyed by this absolute path.
        try (FileOutputStream out = new FileOutputStream(page)) {
            out.write(new byte[1024]);
        }
        // 3000 ms matches the page's trim of 0 to 3.0 s and the duration the tests wait for.
        ShadowMediaMetadataRetriever.addMetadata(page.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaMetadataRetriever.addMetadata(page.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(page.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        try (FileWriter writer = new FileWriter(new File(dir, "config.json"))) {
            // The fragment names the scene by its identifier scene_1, which ties the page to the
            // default fragment.
            writer.write("{\"ver\":1,\"name\":\"album\",\"width\":640,\"height\":360,"
                    + "\"scenes\":[{\"identifier\":\"scene_1\",\"media\":[{\"path\":\"Media/a.mp4\",\"replaceType\":0,"
                    + "\"trimTimeStart\":0.0,\"trimTimeEnd\":3.0}]}],"
                    + "\"groupsInfo\":[{\"fragments\":[{\"sceneIdentifiers\":\"scene_1\",\"isDefaultFragment\":true}]}],"
                    // a built-in effect on the page, 0.5 s to 1.5 s
                    + "\"specialEffects\":[{\"timelineFrom\":0.5,\"timelineTo\":1.5,\"builtInType\":1}]}");
        }
    }

    @After
    public void tearDown() {
        deleteAll(new File(PathUtils.getMimeTemplate()));
    }

    /**
     * Removes everything under the folder, depth first, but not the folder itself. listFiles gives
     * null for a missing path or a plain file, so the loop never runs there and such calls do
     * nothing.
     */
    private static void deleteAll(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            deleteAll(files[i]);
            files[i].delete();
        }
    }

    @Test
    public void albumTemplateOpensThePageEditorWhereAPageIsAdded() throws Exception {
        // A bare host activity whose started intents the shadow records.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateActivity.newInstance(home, false, 9);
        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView[] grid = new RecyclerView[1];
        Editor.await(templates, () -> (grid[0] = Editor.findGrid(templates.getWindow().getDecorView())) != null);
        // The list must hold only the album, with its row laid out, before it can be clicked.
        Editor.await(templates, () -> grid[0].getAdapter().getItemCount() == 1 && grid[0].findViewHolderForAdapterPosition(0) != null);
        grid[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult detail = shadowOf(templates).getNextStartedActivityForResult();
        assertEquals(TemplateDetailActivity.class.getName(), detail.intent.getComponent().getClassName());

        TemplateDetailActivity details = Robolectric.buildActivity(TemplateDetailActivity.class, detail.intent).setup().get();
        RecyclerView pages = details.findViewById(R.id.ayq);
        Editor.await(details, () -> pages.findViewHolderForAdapterPosition(0) != null);
        // the screens started so far
        while (shadowOf(details).getNextStartedActivity() != null) {
            shadowOf(details).getNextStartedActivityForResult();
        }
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ma).performClick();
        // the template is read off the main thread
        Editor.await(details, () -> shadowOf(details).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        // an album template has no slots to pick: it goes straight to the page editor
        assertEquals(BookVideoActivity.class.getName(), started.intent.getComponent().getClassName());

        BookVideoActivity book = Robolectric.buildActivity(BookVideoActivity.class, started.intent).setup().get();
        // The album has loaded once it shows one page lasting 3000 ms.
        Editor.await(book, () -> book.getSceneNum() == 1 && book.getDuration() == 3000);
        book.findViewById(R.id.f9).performClick();
        // the page is copied after the current one and the album is built again, longer
        Editor.await(book, () -> book.getSceneNum() == 2);
        Editor.await(book, () -> book.getDuration() > 3000);
        // the page counter shows the new page: the second of two
        assertEquals("2 2", ((TextView) book.findViewById(R.id.bbi)).getText().toString());
        // the page copied is left with the page-turn transition unpacked from the app's turnPages.zip
        assertTrue(new File(PathUtils.getRdEffects(), "-304685168/config.json").exists());
        // The transition sits on the first scene, which the copied page now follows.
        assertEquals(TransitionType.TRANSITION_CUSTOM_FILTER_ID, book.getSceneList().get(0).getTransition().getType());
        // the page's effect is copied onto the new page, a page length (3 s) later
        assertEquals(2, book.getParamHandler().getEffectList().size());
        EffectInfo copied = book.getParamHandler().getEffectList().get(1);
        // The effect is shifted by one page length: 0.5 + 3 = 3.5 s and 1.5 + 3 = 4.5 s.
        assertEquals(3.5f, copied.getStartTime(), 0.01f);
        assertEquals(4.5f, copied.getEndTime(), 0.01f);
    }

    @Test
    public void playButtonShowsWhetherThePagesPlay() throws Exception {
        BookVideoActivity book = albumPageEditor();
        // the caption input bar (input, clear, cancel) is for caption templates and ending cards, which pages don't edit
        assertFalse(book.findViewById(R.id.a7k).isShown());
        ImageView play = book.findViewById(R.id.n5);
        play.performClick();
        Editor.await(book, () -> play.getDrawable() != null);
        // The first click shows aop and the second shows aoq, so the icon follows each switch.
        assertEquals(R.drawable.aop, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        Editor.await(book, () -> shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.aoq);
    }

    @Test
    public void pageEditorTurnedKeepsItsPage() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // setLocalPath must accept the album folder before the page editor is started.
        assertTrue(TemplateManager.getInstance().setLocalPath(new File(PathUtils.getMimeTemplate(), "album").getPath()));
        BookVideoActivity.newInstance(home, 301);
        ActivityController<BookVideoActivity> turned = Robolectric.buildActivity(BookVideoActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup();
        Editor.await(turned.get(), () -> turned.get().getSceneNum() == 1 && turned.get().getDuration() == 3000);
        // a rotation gives the caption input back its empty text, which its watcher reads as the hint
        turned.recreate();
        // After recreation the editor must load the same single 3000 ms page again.
        Editor.await(turned.get(), () -> turned.get().getSceneNum() == 1 && turned.get().getDuration() == 3000);
    }

    /** The page editor as the details page opens an album template, its one page loaded. */
    private static BookVideoActivity albumPageEditor() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // as the details page opens an album template
        assertTrue(TemplateManager.getInstance().setLocalPath(new File(PathUtils.getMimeTemplate(), "album").getPath()));
        BookVideoActivity.newInstance(home, 301);
        BookVideoActivity book = Robolectric.buildActivity(BookVideoActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        Editor.await(book, () -> book.getSceneNum() == 1 && book.getDuration() == 3000);
        return book;
    }

    @Test
    public void pageEditorExportsOnTheBlackOfItsPreview() throws Exception {
        BookVideoActivity book = albumPageEditor();
        // The export configuration's background is black, not transparent or another colour.
        assertEquals(Color.BLACK, book.getVideoConfig().getBackgroundColor());
    }

    /** Without the storage grant the page editor asks; the system's prompt covers it, and a refusal closes it. */
    @Test
    public void pageEditorRefusedStorageCloses() throws Exception {
        // Only the read grant is taken back; the write grant from setUp stays.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(TemplateManager.getInstance().setLocalPath(new File(PathUtils.getMimeTemplate(), "album").getPath()));
        BookVideoActivity.newInstance(home, 301);
        ActivityController<BookVideoActivity> controller = Robolectric.buildActivity(BookVideoActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup();
        // The permission request the editor made while it was set up.
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        // The activity is paused first, as it is when the system's prompt covers it.
        controller.pause();
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The lifecycle is run to its end; isFinishing then shows that the refusal closed the
        // screen.
        controller.resume().pause().stop().destroy();
        assertTrue(controller.get().isFinishing());
    }
}
