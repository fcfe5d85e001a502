/*
 * Drives the template features end to end under Robolectric, building each activity from the
 * intent its predecessor started and handing results back by hand. setUp resets the user's
 * template folder to one "holiday" template, whose config the caption tests then rewrite before
 * opening it. useIntent walks that template from the templates screen through its details page and
 * the picker to the editor's intent. The online tests point the SDK configuration at a local
 * HttpServer. The maker tests put a project into DraftManager, save it through
 * TemplateMakeActivity, and read the saved folder back with TemplateInfo; settle and the bounded
 * loops pump the main looper and sleep so that work on other threads can finish.
 */
package com.dalrivio.deluxe.multitrack.mte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.TransitionType;
import com.alvaza.models.Transition;
import com.alvaza.models.Scene;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.models.caption.CaptionAnimation;
import com.alvaza.models.caption.CaptionAnimation.CaptionAnimationType;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.deluxe.multitrack.activity.RecorderNewActivity;
import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity;
import com.dalrivio.deluxe.multitrack.activity.TemplateActivity;
import com.dalrivio.deluxe.multitrack.activity.TemplateDetailActivity;
import com.dalrivio.deluxe.multitrack.activity.TemplateMakeActivity;
import com.dalrivio.deluxe.multitrack.activity.TemplateUseActivity;
import com.dalrivio.deluxe.multitrack.adapter.SubtitleListAdapter;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.handler.ExportHandler;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;
import com.dalrivio.deluxe.multitrack.manager.TemplateManager;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.EffectsTag;
import com.dalrivio.deluxe.multitrack.model.ExportInfo;
import com.dalrivio.deluxe.multitrack.model.MediaCoverInfo;
import com.dalrivio.deluxe.multitrack.model.ShortVideoInfoImp;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceMedia;
import com.dalrivio.deluxe.multitrack.model.template.ReplaceType;
import com.dalrivio.deluxe.multitrack.model.template.TemplateInfo;
import com.dalrivio.deluxe.multitrack.model.template.bean.SubAnim;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateSubtitle;
import com.dalrivio.deluxe.multitrack.model.template.bean.TemplateWordExt;
import com.dalrivio.deluxe.multitrack.mtd.Editor;
import com.dalrivio.deluxe.multitrack.utils.AppConfiguration;
import com.dalrivio.deluxe.multitrack.utils.PathUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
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
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Using a template made on the device: the templates screen lists it, its details page asks the
 * picker for media of its slots, the picked media fill the template editor, and a second tap on a
 * clip offers to record it again; a template made from a project reads back with the project's clip,
 * music, frame and chosen cover, and its maker lists the project's tracks to lock.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateJobTest {

    /**
     * A 1024-byte file of zero bytes in the cache folder, written again by each setUp; tests that
     * need a clip length register 4000 ms for its path with ShadowMediaMetadataRetriever.
     */
    private File video;
    /** The kind of media the template's picker asks for (1 for the template written in setUp). */
    private int pickerMediaType = 1;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The kit is initialised before the next line asks SdkEntry for its service, and before
        // any screen is built.
        BaseSdkEntry.initKit(context);
        // a home screen started earlier leaves the host's resource urls set: these jobs run on the local ones
        SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration());
        // With the storage grant, the templates, details and editor screens read the template
        // folder without asking; the refusal test revokes it only after useIntent has built the
        // editor's intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        video = new File(context.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Written so the clip path names a real, non-empty file when it is wrapped in a
            // MediaObject and handed back from the picker.
            out.write(new byte[1024]);
        }
        // the user's templates: only this one (a template made by another test is gone)
        FileUtils.deleteAll(PathUtils.getMimeTemplate());
        // The single folder that useIntent expects the templates grid to list as its one item; the
        // caption tests reopen holiday/config.json by this path.
        File dir = new File(PathUtils.getMimeTemplate(), "holiday");
        dir.mkdirs();
        new File(dir, "Music").mkdirs();
        // An empty file, so that the config's relative music path Music/m.mp3 names a file inside
        // the template.
        new FileOutputStream(new File(dir, "Music/m.mp3")).close();
        try (FileWriter writer = new FileWriter(new File(dir, "config.json"))) {
            // Version 1: one scene whose one media, Media/a.mp4 with replaceType 2, is trimmed
            // from 1.0 to 3.5 s, and one music trimmed from 1.0 to 2.5 s, placed from 0.5 to 2.0 s
            // on the timeline, at volume 0.8 and speed 1.
            writer.write("{\"ver\":1,\"name\":\"holiday\",\"scenes\":[{\"identifier\":\"scene_1\",\"media\":[{\"path\":\"Media/a.mp4\","
                    + "\"replaceType\":2,\"trimTimeStart\":1.0,\"trimTimeEnd\":3.5}]}],"
                    + "\"musics\":[{\"path\":\"Music/m.mp3\",\"timelineFrom\":0.5,\"timelineTo\":2.0,\"trimTimeStart\":1.0,\"trimTimeEnd\":2.5,\"volume\":0.8,\"speed\":1}]}");
        }
    }

    @Test
    public void localTemplateTakesPickedMediaAndOffersToRecordItsClipAgain() throws Exception {
        // Comes back already resumed, with the picked clip in TemplateManager's replace list.
        TemplateUseActivity editor = useTemplate();
        RecyclerView slots = editor.findViewById(R.id.az2);
        // The slots fill asynchronously. Up to 30 settle rounds of about 300 ms of sleeping each
        // run before the count is checked: one slot for the scene's one media.
        for (int i = 0; i < 30 && slots.getAdapter().getItemCount() == 0; i++) {
            settle(editor);
        }
        assertEquals(1, slots.getAdapter().getItemCount());
        // the template's music plays in its preview as the config places it (seconds)
        Field video = TemplateUseActivity.class.getDeclaredField("mVirtualVideo");
        video.setAccessible(true);
        Field field = VirtualVideo.class.getDeclaredField("musicList");
        field.setAccessible(true);
        List<?> musics = (List<?>) field.get(video.get(editor));
        // Each round moves the looper clock 600 ms and then settles, for up to 30 rounds; if no
        // music arrives, get(0) below throws.
        for (int i = 0; i < 30 && musics.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
            settle(editor);
        }
        // The config's seconds arrive unchanged: trim 1.0 to 2.5 and timeline 0.5 to 2.0; volume
        // 0.8 becomes mix factor 80, that is 0.8 × 100.
        Music music = (Music) musics.get(0);
        assertEquals(1f, music.getTrimStart(), 0.001f);
        assertEquals(2.5f, music.getTrimEnd(), 0.001f);
        assertEquals(0.5f, music.getTimelineStart(), 0.001f);
        assertEquals(2f, music.getTimelineEnd(), 0.001f);
        assertEquals(80, music.getMixFactor());
        // Each tap follows 1 s of looper time, so both fall outside the half-second window: the
        // first selects the slot and the second brings up the clip's menu.
        for (int tap = 0; tap < 2; tap++) {
            // taps closer than half a second apart count once
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            settle(editor);
            slots.findViewHolderForAdapterPosition(0).itemView.performClick();
        }
        // getLatestPopupWindow gives the last popup shown, the menu from the second tap; clicking
        // its nh item starts the recorder for a result.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.nh).performClick();
        ShadowActivity.IntentForResult recorder = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(RecorderNewActivity.class.getName(), recorder.intent.getComponent().getClassName());
        assertEquals(621, recorder.requestCode);

        // the recorder screen opens over the clip being recorded again
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built from the very intent the editor started, so the recorder receives the editor's
        // extras. The grants above are in place first, so it has no permission to ask for.
        RecorderNewActivity camera = Robolectric.buildActivity(RecorderNewActivity.class, recorder.intent).setup().get();
        settle(camera);
        // its record button, from the recorder menu it puts into its own container
        assertTrue(camera.findViewById(R.id.gr).isShown());
        assertFalse(camera.isFinishing());
    }

    @Test
    public void onlineTemplatesScreenTurnedAsksForItsPagesAgain() throws Exception {
        // the server's one category of templates, none in it yet
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port; openOnlineTemplates reads the real one back
        // with getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data", exchange -> {
            // readAllBytes takes the whole request body, which names the page's category, for
            // example "category":"7".
            asked.add(new String(exchange.getRequestBody().readAllBytes()));
            // Code 0 with an empty data array: the category has no templates.
            Editor.reply(exchange, "{\"code\":0,\"data\":[]}".getBytes());
        });
        try {
            // Registers /type, which lists category 7, starts the server, and opens the screen
            // with /data as its template url.
            ActivityController<TemplateActivity> screen = openOnlineTemplates(server);
            // the "all" page and the category's page
            Editor.await(screen.get(), () -> asked.size() == 2);
            // turned: the system rebuilds the pages, which ask for their categories again
            screen.recreate();
            Editor.await(screen.get(), () -> asked.size() == 4);
            // Of the four bodies, exactly two name category 7, one from before the rebuild and one
            // from after; the other two come from the "all" page.
            assertEquals(2, asked.stream().filter(body -> body.contains("\"category\":\"7\"")).count());
        } finally {
            // Stopped in finally, so the port and the handler threads are released even when an
            // assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void onlineTemplateListedByTheServerOpensItsDetailsAndDownloads() throws Exception {
        // the server's one category, with one template in it
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Built after binding, so the template's file link points back at this server's own port.
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The one template: id 3, named Beach, with an empty cover and video and its package at
        // /beach.zip on this server.
        server.createContext("/data", exchange -> Editor.reply(exchange, ("{\"code\":0,\"data\":[{\"id\":\"3\",\"name\":\"Beach\","
                + "\"cover\":\"\",\"file\":\"" + url + "beach.zip\",\"video\":\"\"}]}").getBytes()));
        // Requests are recorded by path. An empty reply is enough, since only the fact of the
        // fetch is checked.
        server.createContext("/beach.zip", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            Editor.reply(exchange, new byte[0]);
        });
        try {
            TemplateActivity templates = openOnlineTemplates(server).get();
            // the page on screen lists the template; a tap opens its details
            RecyclerView[] grid = new RecyclerView[1];
            Editor.await(templates, () -> {
                // The pager holds several fragment pages. Only a resumed page with a view is the
                // one on screen, and its grid is the first child of that page's root.
                for (androidx.fragment.app.Fragment page : templates.getSupportFragmentManager().getFragments()) {
                    if (page.isResumed() && page.getView() != null) {
                        grid[0] = (RecyclerView) ((ViewGroup) page.getView()).getChildAt(0);
                    }
                }
                // Waits until the grid on screen has bound the single template from /data.
                return grid[0] != null && grid[0].getAdapter().getItemCount() == 1;
            });
            // Lays the grid out, so that findViewHolderForAdapterPosition(0) returns the row
            // instead of null.
            settle(templates);
            grid[0].findViewHolderForAdapterPosition(0).itemView.performClick();
            // The tap starts the details screen for a result; that intent then builds
            // TemplateDetailActivity directly.
            Intent open = shadowOf(templates).getNextStartedActivityForResult().intent;
            TemplateDetailActivity details = Robolectric.buildActivity(TemplateDetailActivity.class, open).setup().get();
            settle(details);
            View page = ((RecyclerView) details.findViewById(R.id.ayq)).findViewHolderForAdapterPosition(0).itemView;
            // The template's name from the server, shown after the "@ " prefix.
            assertEquals("@ Beach", ((TextView) page.findViewById(R.id.bf4)).getText().toString());
            // its use button fetches the template's package
            page.findViewById(R.id.ma).performClick();
            // Succeeds once the server thread has recorded the package path.
            Editor.await(details, () -> asked.contains("/beach.zip"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void templateTextBeingTypedShowsOverThePreviewUntilDone() throws Exception {
        // A caption "Hello" on the timeline from 0 to 1000, which TemplateSubtitle turns into the
        // JSON of the config's subtitles array.
        WordInfo word = new WordInfo();
        word.setText("Hello");
        word.setTimelineRange(0, 1000);
        TemplateSubtitle caption = new TemplateSubtitle();
        caption.setData(word);
        File config = new File(PathUtils.getMimeTemplate(), "holiday/config.json");
        // The config written by setUp is read back, so adding subtitles keeps its scenes and
        // musics; the file is rewritten before useTemplate, so the editor reads the caption.
        JSONObject json = new JSONObject(FileUtils.readTxtFile(config));
        json.put("subtitles", new JSONArray().put(caption.toJson()));
        try (FileWriter writer = new FileWriter(config)) {
            writer.write(json.toString());
        }
        TemplateUseActivity editor = useTemplate();
        // the text tab lists the caption; a second tap on it opens the input bar
        editor.findViewById(R.id.f0).performClick();
        settle(editor);
        RecyclerView slots = editor.findViewById(R.id.az2);
        // The same double tap as in the first test. After the text tab is chosen, row 0 of the
        // list is the caption.
        for (int tap = 0; tap < 2; tap++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            settle(editor);
            slots.findViewHolderForAdapterPosition(0).itemView.performClick();
        }
        // (not idled while the input bar is open: its handler asks for a new layout on every layout)
        // the text being typed shows over the preview until the input bar's done button
        TextView shown = editor.findViewById(R.id.bht);
        // While the input bar is open, the overlay above the preview holds the caption's text and
        // is visible.
        assertEquals("Hello", shown.getText().toString());
        assertEquals(View.VISIBLE, shown.getVisibility());
        // After the done button and a settle, the overlay is gone.
        editor.findViewById(R.id.a4z).performClick();
        settle(editor);
        assertEquals(View.GONE, shown.getVisibility());
    }

    @Test
    public void templateCaptionLongerThanTheInputLineLimitCountIsKeptWhole() throws Exception {
        // A WordInfoExt given its defaults by initDefault("Hi"), with the text Hi and a timeline
        // from 0 to 1000; it goes into the config's subtitleExs array.
        WordInfoExt word = new WordInfoExt();
        word.initDefault("Hi");
        word.setText("Hi");
        word.setTimeline(0, 1000);
        TemplateWordExt caption = new TemplateWordExt();
        caption.setData(word);
        File config = new File(PathUtils.getMimeTemplate(), "holiday/config.json");
        JSONObject json = new JSONObject(FileUtils.readTxtFile(config));
        json.put("subtitleExs", new JSONArray().put(caption.toJson()));
        try (FileWriter writer = new FileWriter(config)) {
            writer.write(json.toString());
        }
        TemplateUseActivity editor = useTemplate();
        // the text tab lists the caption; a second tap on it opens the input bar (not idled while open, as above)
        editor.findViewById(R.id.f0).performClick();
        settle(editor);
        RecyclerView slots = editor.findViewById(R.id.az2);
        for (int tap = 0; tap < 2; tap++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            settle(editor);
            slots.findViewHolderForAdapterPosition(0).itemView.performClick();
        }
        // an input bar of two lines, a caption of one line typed into it
        TextView input = editor.findViewById(R.id.xi);
        // The input is limited to two lines before "Hello" is typed, and the check is that the
        // overlay shows the whole word.
        input.setMaxLines(2);
        input.setText("Hello");
        // Read before the done button, which hides the overlay; it is asserted after done and a
        // settle.
        String typed = ((TextView) editor.findViewById(R.id.bht)).getText().toString();
        editor.findViewById(R.id.a4z).performClick();
        settle(editor);
        assertEquals("Hello", typed);
    }

    @Test
    public void oldFormatTemplateCaptionIsOfferedWithItsTextAndRetyped() throws Exception {
        // a template of the older format (no "ver"): its captions are read as subtitles of the older kind
        try (FileWriter writer = new FileWriter(new File(PathUtils.getMimeTemplate(), "holiday/config.json"))) {
            // The older layout: no ver, captions and scenes nested under virtualVideo, a scene
            // trimmed by trimIn and trimOut (1 to 3.5), and an export size of 720 × 1280.
            writer.write("{\"name\":\"holiday\",\"virtualVideo\":{\"captions\":[{\"text\":\"Hello\",\"timelineFrom\":0,"
                    + "\"timelineTo\":1}],\"scenes\":[{\"path\":\"Media/a.mp4\",\"trimIn\":1,\"trimOut\":3.5}],"
                    + "\"exportInfo\":{\"width\":720,\"height\":1280}}}");
        }
        // For this format the picker is expected to ask for media type 0, where the versioned
        // template asks for 1.
        pickerMediaType = 0;
        TemplateUseActivity editor = useTemplate();
        // the text tab lists the caption; a second tap on it opens the input bar with its text
        // (not idled while the input bar is open, as above)
        editor.findViewById(R.id.f0).performClick();
        settle(editor);
        RecyclerView slots = editor.findViewById(R.id.az2);
        // Checked straight after the text tab: one row, for the one caption.
        assertEquals(1, slots.getAdapter().getItemCount());
        for (int tap = 0; tap < 2; tap++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            settle(editor);
            slots.findViewHolderForAdapterPosition(0).itemView.performClick();
        }
        TextView input = editor.findViewById(R.id.xi);
        TextView shown = editor.findViewById(R.id.bht);
        // Both texts are taken as the input bar opens; "Hello/Hello" means the bar and the overlay
        // both start from the caption's text.
        String opened = input.getText() + "/" + shown.getText();
        // the text being typed shows over the preview
        input.setText("Bye");
        String typed = shown.getText().toString();
        editor.findViewById(R.id.a4z).performClick();
        settle(editor);
        assertEquals("Hello/Hello", opened);
        assertEquals("Bye", typed);
    }

    @Test
    public void captionPickerRowsShowTheirCaptions() throws Exception {
        // the picker the template editor (EditWordHandler) and the editor's text panel (EditDragHandler) show over
        // the keyboard for a text template with several captions
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView picker = new RecyclerView(activity);
        picker.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        SubtitleListAdapter adapter = new SubtitleListAdapter();
        picker.setAdapter(adapter);
        activity.setContentView(picker);
        // Two captions, "Title" and the empty string, copied into a fresh ArrayList.
        adapter.addAll(new ArrayList<>(Arrays.asList("Title", "")));
        settle(activity);
        TextView first = picker.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bf4);
        TextView second = picker.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bf4);
        // The titled row shows "T", the first character of "Title". The empty caption's row shows
        // "2", its position 1 counted from 1.
        assertEquals("T", first.getText().toString());
        assertEquals("2", second.getText().toString());
    }

    /** The user's template picked on the templates screen, its slot filled from the picker: the template editor. */
    private TemplateUseActivity useTemplate() throws Exception {
        // setup runs create, start and resume on the intent from useIntent.
        return Robolectric.buildActivity(TemplateUseActivity.class, useIntent()).setup().get();
    }

    /**
     * Returns the intent rather than the activity, so that the storage test can change the grant
     * before the editor is built.
     */
    private Intent useIntent() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain activity starts the templates screen; the shadow records the started intent
        // rather than launching it, and the next line takes it.
        TemplateActivity.newInstance(home, false, 9);
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class, open.intent).setup().get();
        // the local templates are scanned on a worker thread
        RecyclerView grid = null;
        // The scan runs on a worker thread. Up to 30 settle rounds, about 9 s of sleeping in all,
        // run until Editor.findGrid finds a grid in the decor view.
        for (int i = 0; i < 30 && grid == null; i++) {
            settle(templates);
            grid = Editor.findGrid(templates.getWindow().getDecorView());
        }
        assertNotNull(grid);
        // setUp left exactly one template, so the grid has exactly one item.
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult detail = shadowOf(templates).getNextStartedActivityForResult();
        assertEquals(TemplateDetailActivity.class.getName(), detail.intent.getComponent().getClassName());

        TemplateDetailActivity details = Robolectric.buildActivity(TemplateDetailActivity.class, detail.intent).setup().get();
        settle(details);
        RecyclerView pages = details.findViewById(R.id.ayq);
        // The use button on the details page's first page; the online test clicks the same ma
        // view.
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ma).performClick();
        // the template is read off the main thread
        for (int i = 0; i < 15 && shadowOf(details).peekNextStartedActivityForResult() == null; i++) {
            settle(details);
        }
        ShadowActivity.IntentForResult picker = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(SelectMediaActivity.class.getName(), picker.intent.getComponent().getClassName());
        // A default of -1 makes the check fail if the extra is absent.
        assertEquals(pickerMediaType, picker.intent.getIntExtra("select_media_type", -1));

        // The picked clip is handed back as the picker's result under extra_media_list, as a
        // one-element parcelable list. receiveResult delivers it with the picker intent's own
        // request code.
        MediaObject clip = new MediaObject(details, video.getAbsolutePath());
        shadowOf(details).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_media_list", new ArrayList<>(Collections.singletonList(clip))));
        ShadowActivity.IntentForResult use = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(TemplateUseActivity.class.getName(), use.intent.getComponent().getClassName());
        // TemplateManager is a singleton. Its first replace entry now points at the picked clip,
        // the state the editor starts from.
        assertEquals(video.getAbsolutePath(), TemplateManager.getInstance().getReplaceMediaList().get(0).getMediaObject().getMediaPath());

        return use.intent;
    }

    /** Without the storage grant the template editor asks; the system's prompt covers it, and a refusal closes it. */
    @Test
    public void templateEditorRefusedStorageCloses() throws Exception {
        // Built while storage is still granted, so that the templates and details screens work;
        // only the editor runs without the grant.
        Intent intent = useIntent();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<TemplateUseActivity> controller = Robolectric.buildActivity(TemplateUseActivity.class, intent).setup();
        // The request code and the permissions the editor passed to requestPermissions, answered
        // with one denial.
        ShadowActivity.PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        // Paused first, as the system prompt covering the editor would pause it before the answer
        // arrives.
        controller.pause();
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The rest of the lifecycle is driven through to destroy, after which the editor reports
        // that it is finishing.
        controller.resume().pause().stop().destroy();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void templateMadeFromAProjectTakesItsClipsMusicEffectsAndChosenCover() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The photo gets 100 bytes and the cover 300, so the saved file's length tells which of
        // the two the template kept.
        File photo = new File(context.getCacheDir(), "photo.png");
        File picture = new File(context.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[100]);
        }
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[300]);
        }
        // the cover as the cover screen hands it back: the picked photo and the cover it saved from it
        MediaCoverInfo cover = new MediaCoverInfo();
        // The saved cover goes in as a CaptionLiteObject on its path. setChange(true) marks the
        // cover as picked rather than a default.
        cover.setCover(new CaptionLiteObject(null, picture.getAbsolutePath()));
        cover.setPhotoPath(photo.getAbsolutePath());
        cover.setCoverVideo(false);
        cover.setChange(true);
        // a project of one 4 s clip played from 1 s to 3.5 s at double speed, under a music from 1 s to 3 s of its file
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        MediaObject clip = new MediaObject(context, video.getAbsolutePath());
        clip.setTimeRange(1f, 3.5f);
        // The 2.5 s trimmed span played at speed 2 lasts 1.25 s, the length given to the project
        // below and the duration read back.
        clip.setSpeed(2f);
        // at 40 % volume, turned 90 degrees, mirrored and cropped
        clip.setMixFactor(40);
        clip.setShowAngle(90);
        clip.setFlipType(FlipType.FLIP_TYPE_HORIZONTAL);
        clip.setClipRectF(new RectF(10, 20, 330, 200));
        // under a lookup filter at 70 % and a brightness (101) of 0.3
        File lookup = new File(context.getCacheDir(), "lookup.png");
        new FileOutputStream(lookup).close();
        // One filter comes from a lookup file and one from id 101, each with its own default
        // value.
        VisualFilterConfig look = new VisualFilterConfig(lookup.getAbsolutePath());
        look.setDefaultValue(0.7f);
        VisualFilterConfig brightness = new VisualFilterConfig(101);
        brightness.setDefaultValue(0.3f);
        clip.changeFilterList(Arrays.asList(look, brightness));
        // the clip's own freeze effect from 0.5 s to 1.2 s, from the freeze category's folder
        File freeze = new File(context.getCacheDir(), "freezeEffect");
        freeze.mkdirs();
        new FileOutputStream(new File(freeze, "config.json")).close();
        new FileOutputStream(new File(freeze, "effect.glsl")).close();
        // The freeze tag's effect type is the escaped string, compared again after read back. The
        // tag gets a local folder holding config.json and effect.glsl, and the category string as
        // it stands.
        EffectsTag freezeTag = new EffectsTag(null, "Freeze-Frame", "\u5b9a\u683c", 1);
        freezeTag.setLocalPath(freeze.getAbsolutePath());
        freezeTag.setCategory("57685258");
        // Placed from 0.5 to 1.2 s and set on the clip's own effect list, not on the project's.
        EffectInfo freezeEffect = new EffectInfo(7).setTimelineRange(0.5f, 1.2f);
        freezeEffect.setTag(freezeTag);
        clip.setEffectInfos(new ArrayList<>(Collections.singletonList(freezeEffect)));
        // 1.25 matches the clip's played length from the trim and speed above.
        ShortVideoInfoImp project = new ShortVideoInfoImp(System.currentTimeMillis(), 1.25f);
        Scene scene = VirtualVideo.createScene().addMedia(clip);
        // into the next clip by a gray-mask transition of 0.6 s
        File mask = new File(context.getCacheDir(), "mask.png");
        new FileOutputStream(mask).close();
        // A gray transition built from the mask file's path, 0.6 s long, set on the clip's scene.
        Transition transition = new Transition(TransitionType.TRANSITION_GRAY, mask.getAbsolutePath());
        transition.setDuration(0.6f);
        scene.setTransition(transition);
        project.setSceneList(new ArrayList<>(Collections.singletonList(scene)));
        File song = new File(context.getCacheDir(), "song.mp3");
        new FileOutputStream(song).close();
        SoundInfo music = new SoundInfo();
        music.setPath(song.getAbsolutePath());
        // Times in milliseconds: the file is trimmed from 1000 to 3000 and played from 500 to 2500
        // on the timeline.
        music.setTrimTime(1000, 3000);
        music.setLineTime(500, 2500);
        project.setMusicInfos(new ArrayList<>(Collections.singletonList(music)));
        // Read back unchanged as the preview width and height.
        project.setPreviewSize(720, 1280);
        project.setCoverInfo(cover);
        // an overlay from 0.5 s to 2.5 s with an effect bound to it
        MediaObject overlay = new MediaObject(context, video.getAbsolutePath());
        CollageInfo collage = new CollageInfo(overlay, null, null);
        // The overlay sits on the timeline from 0.5 to 2.5 s.
        collage.updateLineTime(0.5f, 2.5f);
        project.setCollageInfos(new ArrayList<>(Collections.singletonList(collage)));
        File shake = new File(context.getCacheDir(), "shakeEffect");
        shake.mkdirs();
        new FileOutputStream(new File(shake, "effect.glsl")).close();
        EffectsTag shakeTag = new EffectsTag(null, "Shake", 1, 2);
        shakeTag.setLocalPath(shake.getAbsolutePath());
        // A project-level effect from 1 to 1.5 s, tied to the overlay through setPIPMediaobject.
        EffectInfo overlayEffect = new EffectInfo(9).setTimelineRange(1f, 1.5f);
        overlayEffect.setTag(shakeTag);
        overlayEffect.setPIPMediaobject(overlay);
        project.setEffectInfos(new ArrayList<>(Collections.singletonList(overlayEffect)));
        // Puts the project into the draft and opens the maker on it; save then presses save and
        // waits for the maker to end.
        TemplateMakeActivity make = templateMakeOf(project);
        save(make);
        assertEquals(Activity.RESULT_OK, shadowOf(make).getResultCode());
        File templateCover = new File(AppConfiguration.getTemplatePath(), TemplateInfo.COVER);
        assertTrue(templateCover.exists());
        // 300 bytes and not the photo's 100, so the cover copied into the template is the saved
        // cover.
        assertEquals(picture.length(), templateCover.length());
        // saved among the user's templates, the folder the templates screen lists
        assertEquals(new File(PathUtils.getMimeTemplate()), templateCover.getParentFile().getParentFile());

        // read back as the templates screen opens it: the clip and the overlay to replace, its trim, speed, look and freeze effect, the music, the frame
        TemplateInfo made = new TemplateInfo();
        assertTrue(made.readInfo(AppConfiguration.getTemplatePath()));
        // With false, two entries to replace: the clip and the overlay. The clip's 2500 is its 3.5
        // − 1 s trimmed span in milliseconds, not the 1.25 s it plays.
        assertEquals(2, made.getReplace(false).size());
        assertEquals(2500, made.getReplace(false).get(0).getDuration());
        ShortVideoInfoImp read = made.getShortInfoImp();
        assertEquals(1, read.getSceneList().size());
        MediaObject readClip = read.getSceneList().get(0).getAllMedia().get(0);
        Transition readTransition = read.getSceneList().get(0).getTransition();
        assertEquals(TransitionType.TRANSITION_GRAY, readTransition.getType());
        assertEquals(0.6f, readTransition.getDuration(), 0.001f);
        // The mask was copied into the template folder, and the read path points at that copy.
        assertTrue(readTransition.getGrayAlphaPath().startsWith(AppConfiguration.getTemplatePath()));
        assertTrue(new File(readTransition.getGrayAlphaPath()).exists());
        assertEquals(1f, readClip.getTrimStart(), 0.001f);
        assertEquals(3.5f, readClip.getTrimEnd(), 0.001f);
        assertEquals(2f, readClip.getSpeed(), 0.001f);
        // 1.25 = 2.5 s of trim ÷ speed 2.
        assertEquals(1.25f, readClip.getDuration(), 0.001f);
        assertEquals(40, readClip.getMixFactor());
        assertEquals(90, readClip.getShowAngle());
        assertEquals(FlipType.FLIP_TYPE_HORIZONTAL, readClip.getFlipType());
        assertEquals(new RectF(10, 20, 330, 200), readClip.getClipRectF());
        List<VisualFilterConfig> filters = readClip.getFilterList();
        assertEquals(2, filters.size());
        // The lookup file was copied into the template; the filter with id 101 needs no file.
        assertTrue(filters.get(0).getFilterFilePath().startsWith(AppConfiguration.getTemplatePath()));
        assertTrue(new File(filters.get(0).getFilterFilePath()).exists());
        assertEquals(0.7f, filters.get(0).getDefaultValue(), 0.001f);
        assertEquals(101, filters.get(1).getId());
        assertEquals(0.3f, filters.get(1).getDefaultValue(), 0.001f);
        assertEquals(1, readClip.getEffectInfos().size());
        EffectInfo readFreeze = readClip.getEffectInfos().get(0);
        assertEquals("\u5b9a\u683c", ((EffectsTag) readFreeze.getTag()).getEffectType());
        // The effect's folder came along: effect.glsl exists under the read tag's local path.
        assertTrue(new File(((EffectsTag) readFreeze.getTag()).getLocalPath(), "effect.glsl").exists());
        assertEquals(0.5f, readFreeze.getStartTime(), 0.001f);
        assertEquals(1.2f, readFreeze.getEndTime(), 0.001f);
        // the overlay's effect comes back bound to the overlay
        assertEquals(1, read.getCollageInfos().size());
        assertEquals(1, read.getEffectInfos().size());
        assertEquals("Shake", ((EffectsTag) read.getEffectInfos().get(0).getTag()).getName());
        // assertSame: the read effect is linked to the very MediaObject of the read overlay, not
        // to an equal one.
        assertSame(read.getCollageInfos().get(0).getMediaObject(), read.getEffectInfos().get(0).getPIPMediaobject());
        assertEquals(1f, read.getEffectInfos().get(0).getStartTime(), 0.001f);
        SoundInfo readMusic = read.getMusicInfos().get(0);
        // The music's millisecond trim and timeline times survive the round trip unchanged.
        assertEquals(1000, readMusic.getTrimStart());
        assertEquals(3000, readMusic.getTrimEnd());
        assertEquals(500, readMusic.getStart());
        assertEquals(2500, readMusic.getEnd());
        assertEquals(720, read.getPreviewWidth());
        assertEquals(1280, read.getPreviewHeight());
    }

    @Test
    public void makerListsTheProjectsTracksAndALockedOneStaysInTheTemplate() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        // a project of one clip under an overlay
        ShortVideoInfoImp project = new ShortVideoInfoImp(System.currentTimeMillis(), 4f);
        project.setSceneList(new ArrayList<>(Collections.singletonList(
                VirtualVideo.createScene().addMedia(new MediaObject(context, video.getAbsolutePath())))));
        CollageInfo collage = new CollageInfo(new MediaObject(context, video.getAbsolutePath()), null, null);
        collage.updateLineTime(0.5f, 2.5f);
        project.setCollageInfos(new ArrayList<>(Collections.singletonList(collage)));
        TemplateMakeActivity make = templateMakeOf(project);
        settle(make);
        ViewGroup screen = (ViewGroup) ((ViewGroup) make.findViewById(android.R.id.content)).getChildAt(0);
        // The content view's first child is the maker's root, and the track list is found by
        // position as its third child.
        RecyclerView tracks = (RecyclerView) screen.getChildAt(2);
        // Two tracks: the clip and the overlay.
        assertEquals(2, tracks.getAdapter().getItemCount());
        // the overlay's lock: it stays in the template, not asked of its user
        tracks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.a96).performClick();
        save(make);
        TemplateInfo made = new TemplateInfo();
        assertTrue(made.readInfo(AppConfiguration.getTemplatePath()));
        // The flag decides whether locked entries count: 2 with them, 1 without, because the
        // overlay is locked.
        assertEquals(2, made.getReplace(true).size());
        assertEquals(1, made.getReplace(false).size());
    }

    @Test
    public void lockedWatermarkStaysLockedWhenTheTemplateIsSavedAndReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShortVideoInfoImp project = new ShortVideoInfoImp(System.currentTimeMillis(), 4f);
        project.setSceneList(new ArrayList<>(Collections.singletonList(
                VirtualVideo.createScene().addMedia(new MediaObject(context, video.getAbsolutePath())))));
        // the project's clip and a watermark picture, locked: it stays in the template, not asked of its user
        File logo = new File(context.getCacheDir(), "logo.png");
        // A 40 × 20 ARGB bitmap saved as PNG at quality 100, so the watermark's MediaObject wraps
        // a real image file.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(logo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ReplaceMedia water = new ReplaceMedia(ReplaceType.TypeWater);
        water.setMediaObject(new MediaObject(context, logo.getAbsolutePath()));
        water.setLocking(true);
        // ExportHandler builds the replace entries from the project, here from its one clip; the
        // locked watermark is appended to them.
        ArrayList<ReplaceMedia> replaces = ExportHandler.getReplaceList(project);
        replaces.add(water);
        // Written straight through TemplateInfo rather than the maker; a null or empty result from
        // writeInfo is expected.
        TemplateInfo template = new TemplateInfo(TemplateInfo.EXPORT_TEMPLATE);
        template.setShortVideo(project);
        template.setReplaceList(replaces);
        assertTrue(TextUtils.isEmpty(template.writeInfo()));

        TemplateInfo made = new TemplateInfo();
        // Read back from template.getPath(), where writeInfo saved it.
        assertTrue(made.readInfo(template.getPath()));
        // Two entries counting the locked one and one without it: the watermark stays locked after
        // the round trip.
        assertEquals(2, made.getReplace(true).size());
        assertEquals(1, made.getReplace(false).size());
    }

    @Test
    public void templateMadeFromAProjectTakesAMusicWhoseFileHasNoExtension() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        // a project of one clip under a music whose file name has no dot
        ShortVideoInfoImp project = new ShortVideoInfoImp(System.currentTimeMillis(), 4f);
        project.setSceneList(new ArrayList<>(Collections.singletonList(
                VirtualVideo.createScene().addMedia(new MediaObject(context, video.getAbsolutePath())))));
        // The name has no dot. The file gets 200 bytes, so the copy's length can be compared.
        File song = new File(context.getCacheDir(), "song");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[200]);
        }
        SoundInfo music = new SoundInfo();
        music.setPath(song.getAbsolutePath());
        // Trim and timeline both run from 0 to 2000 ms.
        music.setTrimTime(0, 2000);
        music.setLineTime(0, 2000);
        project.setMusicInfos(new ArrayList<>(Collections.singletonList(music)));
        TemplateMakeActivity make = templateMakeOf(project);
        save(make);
        assertEquals(Activity.RESULT_OK, shadowOf(make).getResultCode());
        // the music is copied into the template and read back from there
        TemplateInfo made = new TemplateInfo();
        assertTrue(made.readInfo(AppConfiguration.getTemplatePath()));
        SoundInfo readMusic = made.getShortInfoImp().getMusicInfos().get(0);
        // The read path lies inside the template folder, and its 200 bytes show that the content
        // was copied.
        assertTrue(readMusic.getPath().startsWith(AppConfiguration.getTemplatePath()));
        assertEquals(song.length(), new File(readMusic.getPath()).length());
    }

    @Test
    public void captionAnimationKeepsItsOutDurationWhenSavedAndReadBack() {
        // a caption that expands in over 0.5 s and zooms out over 1.5 s
        CaptionAnimation animation = new CaptionAnimation(CaptionAnimationType.MO_ANIMATION_TYPE_EXPAND);
        animation.setExpandIn(0.5f, true);
        animation.setAnimationTypeOut(CaptionAnimationType.MO_ANIMATION_TYPE_ZOOM);
        animation.setZoomOut(0f, 1.5f);
        // The center point is set on the saving side before setData, which returns true once the
        // animation is taken, and again on the reading side before getData.
        SubAnim saved = new SubAnim();
        saved.setCenterPointF(new PointF(0.5f, 0.5f));
        assertTrue(saved.setData(animation));

        SubAnim read = new SubAnim();
        // A round trip through toJson and readJson into a fresh SubAnim.
        read.readJson(saved.toJson());
        read.setCenterPointF(new PointF(0.5f, 0.5f));
        CaptionAnimation back = read.getData(null);
        // A delta of 0 requires exact equality of the floats.
        assertEquals(0.5f, back.getInDuration(), 0f);
        assertEquals(1.5f, back.getOutDuration(), 0f);
    }

    /** The project as the editor's draft, and the template maker the editor starts on it. */
    /**
     * Opens the templates screen on server, which lists one category of templates, "7"; its /data
     * answers for the templates in it.
     */
    private static ActivityController<TemplateActivity> openOnlineTemplates(HttpServer server) {
        // /type answers with one category, id 7, named Love, of type templateapi; it is registered
        // before start alongside the caller's /data.
        server.createContext("/type", exchange -> Editor.reply(exchange, ("{\"code\":0,\"data\":[{\"id\":\"7\","
                + "\"name\":\"Love\",\"appkey\":\"k\",\"type\":\"templateapi\",\"icon\":\"\",\"icon_checked\":\"\","
                + "\"icon_unchecked\":\"\",\"updatetime\":\"0\"}]}").getBytes()));
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The resource-type url points at /type and the effect url at /data. setUp's next run puts
        // a default UIConfiguration back.
        SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration.Builder()
                .setResourceTypeUrl(url + "type").setEffectUrl(url + "data").get());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateActivity.newInstance(home, false, 9);
        return Robolectric.buildActivity(TemplateActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup();
    }

    private static TemplateMakeActivity templateMakeOf(ShortVideoInfoImp project) {
        // The draft manager is initialised before it is given the project, and the maker reads its
        // project from there.
        DraftManager.getInstance().init(RuntimeEnvironment.getApplication());
        DraftManager.getInstance().setShortInfo(project);

        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // The maker is started from a plain activity with a new ExportInfo and request code 618,
        // then built from the recorded intent.
        TemplateMakeActivity.newInstance(editor, new ExportInfo(), 618);
        ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
        return Robolectric.buildActivity(TemplateMakeActivity.class, open.intent).setup().get();
    }

    /** Its save button (the second of the top bar), then the wait until the saved template ends it. */
    private static void save(TemplateMakeActivity make) throws InterruptedException {
        // The top bar is taken to be the content view's first child.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) make.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(1).performClick();
        // Up to 250 sleeps of 20 ms, about 5 s, each followed by a main-looper idle so that work
        // posted by the save runs. The loop stops early once the maker is finishing; on timeout it
        // just returns, and the caller's assertions report the failure.
        for (int i = 0; i < 250 && !make.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void settle(Activity activity) throws InterruptedException {
        // Each of the 10 rounds runs queued main-looper tasks, measures and lays out the decor at
        // exactly 1080 × 1920, then sleeps 30 ms so that worker threads progress, about 300 ms per
        // call. The layout makes RecyclerViews bind their rows, so
        // findViewHolderForAdapterPosition returns a holder.
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            Thread.sleep(30);
        }
    }
}
