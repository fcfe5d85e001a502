package com.dalrivio.deluxe.multitrack.mte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.dalrivio.deluxe.multitrack.fragment.edit.AudioFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.KadianFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.SubtitleFragment;
import com.dalrivio.deluxe.multitrack.fragment.edit.VoiceChangerFragment;
import com.dalrivio.deluxe.multitrack.manager.UIConfiguration;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfo;
import com.dalrivio.deluxe.multitrack.model.WordInfoExt;
import com.dalrivio.deluxe.multitrack.model.WordTemplateInfo;
import com.dalrivio.deluxe.multitrack.ui.edit.DataGroupView;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.publik.MoreMusicActivity;
import com.dalrivio.publik.model.AudioMusicInfo;
import com.dalrivio.deluxe.multitrack.mtd.Editor;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The editor's text and audio jobs on a picked picture: a typed caption, its spoken voice, a picked music.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTextAudioJobTest {
    private EditActivity editor;
    private String photo;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File file = new File(context.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photo = file.getAbsolutePath();
    }

    @After
    public void tearDown() {
        SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration());
    }

    private void openEditor() {
        editor = editorScreen().get();
    }

    private ActivityController<EditActivity> editorScreen() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEntry.editMedia(home, new ArrayList<>(Collections.singletonList(photo)), true, 5);
        ActivityController<EditActivity> screen = Robolectric.buildActivity(EditActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup();
        idle();
        return screen;
    }

    @Test
    public void typedCaptionIsAddedToTheProject() throws Exception {
        addCaption();

        assertEquals(1, editor.getParamHandler().getWordNewList().size());
        assertEquals("Hello", editor.getParamHandler().getWordNewList().get(0).getCaption().getText());
        // the caption's picture is on the preview's video, once
        Field field = VirtualVideo.class.getDeclaredField("subtitleList");
        field.setAccessible(true);
        assertEquals(editor.getParamHandler().getWordNewList().get(0).getCaption().getCaptionLiteList(false),
                field.get(editor.getEditorVideo()));
    }

    @Test
    public void editorTurnedKeepsWorking() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEntry.editMedia(home, new ArrayList<>(Collections.singletonList(photo)), true, 5);
        ActivityController<EditActivity> turned = Robolectric.buildActivity(EditActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup();
        idle();
        // a rotation gives the caption input back its empty text, which its watcher reads as the hint
        turned.recreate();
        idle();
        turned.get().findViewById(R.id.asf).performClick();
        idle();
        assertTrue(turned.get().findViewById(R.id.b5r).isShown());
    }

    @Test
    public void clearedCaptionFallsBackToTheHint() {
        openEditor();
        // it opens on the home row, as going back there leaves it: the prompt, the pip lock and the mode-only
        // buttons hidden; nor the export settings' backdrop, the pro resource hint or the tablet's pip panel,
        // shown only on use
        for (int id : new int[]{R.id.am5, R.id.bmd, R.id.bg7, R.id.ls, R.id.b34, R.id.ad1, R.id.adf}) {
            assertFalse(editor.findViewById(id).isShown());
        }
        // the template caption bar hidden until a template is edited: its clear button would write the bar's
        // empty hint into no caption
        assertFalse(editor.findViewById(R.id.a7k).isShown());
        editor.findViewById(R.id.asf).performClick();
        idle();
        // the text menu opens the new caption's input, not the audio row's volume (which reads the selection
        // as a sound)
        assertTrue(editor.findViewById(R.id.b5r).isShown());
        assertFalse(editor.findViewById(R.id.pp).isShown());
        // the text panel lies across the screen under the preview
        View panel = editor.findViewById(R.id.ae9);
        assertEquals(panel.getRootView().getWidth(), panel.getWidth());
        assertTrue(panel.getTop() >= editor.findViewById(R.id.amt).getBottom());
        ((EditText) editor.findViewById(R.id.b5r)).setText("Hello");
        editor.findViewById(R.id.a5j).performClick();
        idle();
        assertEquals(editor.getString(R.string.sub_hint),
                editor.getParamHandler().getWordNewList().get(0).getCaption().getText());
    }

    @Test
    public void captionLongerThanTheBoxLineLimitCountIsKeptWhole() throws Exception {
        openEditor();
        editor.findViewById(R.id.asf).performClick();
        idle();
        // a caption box of two lines, a caption of one line typed into it
        EditText input = editor.findViewById(R.id.b5r);
        input.setMaxLines(2);
        input.setText("Hello");
        editor.findViewById(R.id.b60).performClick();
        idle();
        assertEquals("Hello", editor.getParamHandler().getWordNewList().get(0).getCaption().getText());
    }

    @Test
    public void newCaptionConfirmedEmptyIsDroppedAndTheFirstKept() throws Exception {
        addCaption();
        // a second caption, confirmed with nothing typed
        editor.findViewById(R.id.asf).performClick();
        idle();
        editor.findViewById(R.id.b60).performClick();
        idle();
        assertEquals(1, editor.getParamHandler().getWordNewList().size());
        assertEquals("Hello", editor.getParamHandler().getWordNewList().get(0).getCaption().getText());
    }

    @Test
    public void subtitlePickedOnTheTimelineIsRetypedInTheSubtitlePanel() throws Exception {
        // the subtitle panel's kinds and styles, served
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/type", exchange -> Editor.reply(exchange, ("{\"code\":0,\"data\":[{\"id\":\"5\",\"name\":\"Fun\","
                + "\"appkey\":\"k\",\"type\":\"sub_title\",\"icon\":\"\",\"icon_checked\":\"\",\"icon_unchecked\":\"\","
                + "\"updatetime\":\"0\"}]}").getBytes(StandardCharsets.UTF_8)));
        server.createContext("/data", exchange -> Editor.reply(exchange, ("{\"code\":0,\"data\":[{\"id\":\"8\",\"name\":\"plain\","
                + "\"file\":\"" + url + "plain.zip\",\"cover\":\"\",\"updatetime\":1},{\"id\":\"9\",\"name\":\"bold\","
                + "\"file\":\"" + url + "bold.zip\",\"cover\":\"\",\"updatetime\":1}]}").getBytes(StandardCharsets.UTF_8)));
        server.createContext("/plain.zip", exchange -> Editor.reply(exchange, templateZip()));
        server.createContext("/bold.zip", exchange -> Editor.reply(exchange, templateZip()));
        server.start();
        try {
            SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration.Builder()
                    .setResourceTypeUrl(url + "type").setTitlingUrl(url + "data").get());
            WordInfo word = new WordInfo();
            View view = subtitlePanelOn(word);
            // the text is typed again once its styles are in
            RecyclerView[] styles = new RecyclerView[1];
            Editor.await(editor, () -> (styles[0] = Editor.grid(view.findViewById(com.dalrivio.lite.R.id.vp_data))) != null
                    && styles[0].getAdapter().getItemCount() == 2);
            // the panel retries its style half a second later: the caption's unknown style gives way to the first, fetched
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            Editor.await(editor, () -> word.getStyleId() == (url + "plain.zip").hashCode());
            // a tapped style is fetched, then put on the caption
            styles[0].findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.b1v).performClick();
            Editor.await(editor, () -> word.getStyleId() == (url + "bold.zip").hashCode());
            ((EditText) view.findViewById(R.id.b5r)).setText("New");
            // confirmed, it leaves its editing and stays in the project with the new text
            view.findViewById(R.id.b60).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            assertFalse(word.getCaptionObject().isEditing());
            assertEquals(Collections.singletonList(word), editor.getParamHandler().getWordList());
            assertEquals("New", word.getInputText());
        } finally {
            server.stop(0);
        }
    }

    /** Opens the editor, picks word (a subtitle of the older kind) on the timeline and opens its subtitle panel; its view. */
    private View subtitlePanelOn(WordInfo word) throws Exception {
        openEditor();
        // the text menu's row, its new caption panel left
        editor.findViewById(R.id.asf).performClick();
        idle();
        editor.onBackPressed();
        idle();
        // a subtitle of the older kind (WordInfo, as templates and older drafts keep them), picked on the timeline
        word.getCaptionObject().setVirtualVideo(editor.getEditorVideo(), editor.getEditor());
        word.setStart(0);
        word.setEnd(2000);
        word.setText("Old");
        word.getCaptionObject().setCenter(new PointF(0.5f, 0.5f));
        word.getCaptionObject().setShowRectF(new RectF(0.3f, 0.4f, 0.7f, 0.6f));
        editor.getParamHandler().addWordInfo(word);
        editor.onSelectData(word.getId());
        idle();
        // its style entry opens the subtitle panel
        editor.findViewById(R.id.adn).findViewById(R.id.p4).performClick();
        idle();
        SubtitleFragment panel = null;
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            panel = f instanceof SubtitleFragment ? (SubtitleFragment) f : panel;
        }
        return panel.getView();
    }

    @Test
    public void subtitlePanelWithNoServerRetypesInItsDefaultStyle() throws Exception {
        // the resource server unreachable (connection refused), as on a phone offline
        int port;
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/";
        SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration.Builder()
                .setResourceTypeUrl(url + "type").setTitlingUrl(url + "data").get());
        WordInfo word = new WordInfo();
        View view = subtitlePanelOn(word);
        // its kinds fail (on the request's own thread): it falls back to its default style (whose
        // fetch waits for the network)
        ViewPager2 kinds = view.findViewById(com.dalrivio.lite.R.id.vp_data);
        Editor.await(editor, () -> kinds.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(1000, TimeUnit.MILLISECONDS);
        ((EditText) view.findViewById(R.id.b5r)).setText("New");
        view.findViewById(R.id.b60).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertEquals(Collections.singletonList(word), editor.getParamHandler().getWordList());
        assertEquals("New", word.getInputText());
    }

    @Test
    public void pickedMusicIsAddedToTheProject() throws Exception {
        ShadowActivity.IntentForResult picker = openMusicPicker();
        assertEquals(MoreMusicActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(604, picker.requestCode);

        File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3");
        new FileOutputStream(song).close();
        AudioMusicInfo music = new AudioMusicInfo(song.getAbsolutePath(), "song", 0, 2000, 60000);
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(MoreMusicActivity.MUSIC_INFO, music));
        idle();

        assertEquals(1, editor.getParamHandler().getMusicInfoList().size());
        SoundInfo added = editor.getParamHandler().getMusicInfoList().get(0);
        assertEquals(song.getAbsolutePath(), added.getPath());
        assertEquals(2000, added.getEnd() - added.getStart());
        // the editor's refresh puts it into the preview's video, playing 0..2 s of the file at its place
        Field field = VirtualVideo.class.getDeclaredField("musicList");
        field.setAccessible(true);
        List<?> musics = (List<?>) field.get(editor.getEditorVideo());
        assertEquals(1, musics.size());
        Music inVideo = (Music) musics.get(0);
        assertEquals(song.getAbsolutePath(), inVideo.getMusicPath());
        assertEquals(0f, inVideo.getTrimStart(), 0.001f);
        assertEquals(2f, inVideo.getTrimEnd(), 0.001f);
        assertEquals(added.getStart() / 1000f, inVideo.getTimelineStart(), 0.001f);
        assertEquals(added.getEnd() / 1000f, inVideo.getTimelineEnd(), 0.001f);

        // a second pick refreshes only the built preview's music (loadVideo(true)): two, not three
        editor.findViewById(R.id.aq3).performClick();
        idle();
        editor.findViewById(R.id.m6).performClick();
        picker = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(MoreMusicActivity.MUSIC_INFO, music));
        idle();
        assertEquals(2, ((List<?>) field.get(editor.getEditorVideo())).size());

        // the picked music's voice changer lists the voices
        editor.findViewById(R.id.id).performClick();
        idle();
        VoiceChangerFragment voices = null;
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            voices = f instanceof VoiceChangerFragment ? (VoiceChangerFragment) f : voices;
        }
        assertTrue(voices != null && voices.isResumed());
        // on the voices, not the pitch panel a picked voice opens (back there would only close that panel)
        assertFalse(voices.getView().findViewById(com.dalrivio.lite.R.id.pitchParent).isShown());
    }

    @Test
    public void voiceOverAsksForTheMicrophoneThenRecords() {
        openEditor();
        editor.findViewById(R.id.aq3).performClick();
        idle();
        editor.findViewById(R.id.ic).performClick();
        idle();
        AudioFragment voice = null;
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            voice = f instanceof AudioFragment ? (AudioFragment) f : voice;
        }
        Button record = (Button) ((ViewGroup) voice.getView()).getChildAt(0);
        record.performClick();
        idle();
        // a phone gives no microphone to an app that never asked for it: the tap asks, and records once granted
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        assertEquals(Collections.singletonList(Manifest.permission.RECORD_AUDIO), Arrays.asList(asked.requestedPermissions));
        assertEquals(editor.getString(R.string.add), record.getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(editor.getString(R.string.complete), record.getText().toString());
    }

    @Test
    public void beatsPanelLaysItsLineOverThePickedMusic() throws Exception {
        ShadowActivity.IntentForResult picker = openMusicPicker();
        File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3");
        new FileOutputStream(song).close();
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra(MoreMusicActivity.MUSIC_INFO, new AudioMusicInfo(song.getAbsolutePath(), "song", 0, 2000, 60000)));
        idle();
        editor.findViewById(R.id.adn).findViewById(R.id.le).performClick();
        idle();
        // the beat line spans the screen plus the music's length
        KadianFragment beats = null;
        for (Fragment f : editor.getSupportFragmentManager().getFragments()) {
            beats = f instanceof KadianFragment ? (KadianFragment) f : beats;
        }
        int screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        assertTrue(beats.getView().findViewById(R.id.axd).getLayoutParams().width > screen);
    }

    @Test
    public void musicTrimmedOnTheTimelinePlaysTheCutPartOfItsFile() throws Exception {
        ShadowActivity.IntentForResult picker = openMusicPicker();
        // a song of 2.5 s, its first 2 s picked
        File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "short.mp3");
        new FileOutputStream(song).close();
        ShadowMediaMetadataRetriever.addMetadata(song.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra(MoreMusicActivity.MUSIC_INFO, new AudioMusicInfo(song.getAbsolutePath(), "short", 0, 2000, 2500)));
        idle();
        SoundInfo added = editor.getParamHandler().getMusicInfoList().get(0);
        assertEquals(0, added.getStart());
        // selected on the timeline, as the music panel does with a music it adds
        editor.onSelectData(added.getId());
        idle();

        // its left handle dragged one second to the right: the music starts there with the file's second second
        dragHandle("mLeftRect", 1);
        assertEquals(1000, added.getStart(), 100);
        assertEquals(added.getStart(), added.getTrimStart());
        assertEquals(2000, added.getTrimEnd(), 100);
        Field field = VirtualVideo.class.getDeclaredField("musicList");
        field.setAccessible(true);
        Music inVideo = (Music) ((List<?>) field.get(editor.getEditorVideo())).get(0);
        assertEquals(added.getTrimStart() / 1000f, inVideo.getTrimStart(), 0.001f);
        assertEquals(added.getStart() / 1000f, inVideo.getTimelineStart(), 0.001f);

        // its right handle dragged one second further: it stops where the file ends
        dragHandle("mRightRect", 1);
        assertEquals(2500, added.getTrimEnd());
        assertEquals(added.getEnd() - added.getStart(), added.getTrimEnd() - added.getTrimStart());
    }

    /** Opens the editor and its music picker from the audio menu; the picker the editor started. */
    private ShadowActivity.IntentForResult openMusicPicker() {
        // the host names the cloud music's source (AppConfig.initEditorConfiguration)
        SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration.Builder()
                .setNewCloudMusicUrl("", "", "artist", "site", "", "sign", "").get());
        openEditor();
        editor.findViewById(R.id.aq3).performClick();
        idle();
        editor.findViewById(R.id.m6).performClick();
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    /** Drags a handle of the selected item on the editor's timeline this many seconds to the right. */
    private void dragHandle(String handle, float seconds) throws Exception {
        DataGroupView line = editor.findViewById(R.id.uc);
        line.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        line.layout(0, 0, 1080, 400);
        line.draw(new Canvas(Bitmap.createBitmap(1080, 400, Bitmap.Config.ARGB_8888)));
        Field field = DataGroupView.class.getDeclaredField(handle);
        field.setAccessible(true);
        RectF rect = (RectF) field.get(line);
        float x = rect.centerX(), y = rect.centerY(), dx = seconds * EditValueUtils.THUMB_WIDTH / EditValueUtils.ITEM_TIME;
        // the finger mid-screen, away from the edges that scroll fast
        float middle = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels / 2f;
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] moves = {0, dx / 2, dx, dx};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(now, now + 20 * i, actions[i], middle, y, 0);
            event.offsetLocation(x + moves[i] - middle, 0);
            line.dispatchTouchEvent(event);
        }
        idle();
    }

    @Test
    public void captionIsBoundToItsClipAndUnboundAgain() throws Exception {
        addCaption();
        WordInfoExt caption = editor.getParamHandler().getWordNewList().get(0);

        editor.findViewById(R.id.kb).performClick();
        idle();
        assertTrue(caption.isBindScene());
        editor.findViewById(R.id.kb).performClick();
        idle();
        assertFalse(caption.isBindScene());
    }

    @Test
    public void spokenCaptionIsAddedAsItsVoice() throws Exception {
        addCaption();
        WordInfoExt caption = editor.getParamHandler().getWordNewList().get(0);

        editor.findViewById(R.id.pb).performClick();
        idle();
        ShadowTextToSpeech speech = speak();
        assertEquals("Hello", speech.getLastSynthesizeToFileText());

        assertEquals(1, editor.getParamHandler().getFictitiousCvList().size());
        SoundInfo voice = editor.getParamHandler().getFictitiousCvList().get(0);
        assertEquals(caption.getId(), voice.getId());
        assertEquals(1500, voice.getEnd() - voice.getStart());
        assertEquals(speech.getLastSynthesizeToFile().getAbsolutePath(), voice.getPath());
        // the editor's audio refresh puts the voice into the preview's video
        Field field = VirtualVideo.class.getDeclaredField("musicList");
        field.setAccessible(true);
        List<?> musics = (List<?>) field.get(editor.getEditorVideo());
        assertEquals(1, musics.size());
        assertEquals(voice.getPath(), ((Music) musics.get(0)).getMusicPath());
    }

    @Test
    public void voiceSavedWithoutASpeechEngineLeavesNoWaitDialogUp() throws Exception {
        addCaption();
        editor.findViewById(R.id.pb).performClick();
        idle();
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
        Dialog before = ShadowDialog.getLatestDialog();
        editor.findViewById(R.id.hh).performClick();
        for (int i = 0; i < 300; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == before || !latest.isShowing());
        assertTrue(editor.getParamHandler().getFictitiousCvList().isEmpty());
    }

    @Test
    public void pickedTextTemplateIsAddedToTheProject() throws Exception {
        WordTemplateInfo template = pickTextTemplate();
        // at the playhead for 3 s, its package unpacked where the template reads it, its text row showing
        assertEquals(0, template.getStart());
        assertEquals(3000, template.getEnd());
        assertTrue(new File(template.getLocalPath(), "config.json").isFile());
        assertEquals(editor.getString(R.string.a9p), ((TextView) editor.findViewById(R.id.xi)).getText().toString());
        // its text row opens the editor's input bar, where typing sizes the bar and changes the caption
        editor.findViewById(R.id.xi).performClick();
        EditText input = inputBar(editor.getWindow().getDecorView());
        input.setText("Hi");
        idle();
        assertEquals("Hi", template.getText());
    }

    @Test
    public void spokenTextTemplateIsMarkedAsVoiced() throws Exception {
        WordTemplateInfo template = pickTextTemplate();
        editor.findViewById(R.id.xi).performClick();
        inputBar(editor.getWindow().getDecorView()).setText("Hi");
        editor.findViewById(R.id.a4z).performClick();
        idle();

        editor.findViewById(R.id.p_).performClick();
        idle();
        speak();
        assertEquals(template.getId(), editor.getParamHandler().getFictitiousCvList().get(0).getId());
        // the timeline draws the voice mark of a voiced caption
        assertTrue(template.isCV());
    }

    @Test
    public void textTemplatesArrivingAfterTheEditorClosedAreDropped() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Editor.Held kinds = new Editor.Held("{\"code\":0,\"data\":[{\"id\":\"31\",\"name\":\"Fun\",\"appkey\":\"k\","
                + "\"type\":\"text_template\",\"icon\":\"\",\"icon_checked\":\"\",\"icon_unchecked\":\"\",\"updatetime\":\"0\"}]}");
        server.createContext("/type", kinds);
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration.Builder()
                    .setResourceTypeUrl(url + "type").setEffectUrl(url + "data").get());
            ActivityController<EditActivity> screen = editorScreen();
            screen.get().findViewById(R.id.asf).performClick();
            idle();
            screen.get().onBackPressed();
            idle();
            screen.get().findViewById(R.id.adn).findViewById(R.id.or).performClick();
            idle();
            kinds.leaveThenAnswer(screen);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void captionAnimationsArrivingAfterTheEditorClosedAreDropped() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Editor.Held kinds = new Editor.Held("{\"code\":0,\"data\":[{\"id\":\"1\",\"name\":\"in\",\"appkey\":\"k\","
                + "\"type\":\"ani_subtitle\",\"icon\":\"\",\"icon_checked\":\"\",\"icon_unchecked\":\"\",\"updatetime\":\"0\"}]}");
        server.createContext("/type", kinds);
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration.Builder()
                    .setResourceTypeUrl(url + "type").setTitlingUrl(url + "data").get());
            ActivityController<EditActivity> screen = editorScreen();
            // the caption panel's animation tab asks for its kinds (in, out, repeat)
            screen.get().findViewById(R.id.asf).performClick();
            idle();
            screen.get().findViewById(R.id.ahp).performClick();
            idle();
            kinds.leaveThenAnswer(screen);
        } finally {
            server.stop(0);
        }
    }

    /** Opens the editor and adds the one template of a served text-template list through the text menu. */
    private WordTemplateInfo pickTextTemplate() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/type", exchange -> Editor.reply(exchange, ("{\"code\":0,\"data\":[{\"id\":\"31\",\"name\":\"Fun\",\"appkey\":\"k\","
                + "\"type\":\"text_template\",\"icon\":\"\",\"icon_checked\":\"\",\"icon_unchecked\":\"\",\"updatetime\":\"0\"}]}").getBytes(StandardCharsets.UTF_8)));
        server.createContext("/data", exchange -> Editor.reply(exchange, ("{\"code\":0,\"data\":[{\"id\":\"7\",\"name\":\"bubble\","
                + "\"file\":\"" + url + "bubble.zip\",\"cover\":\"\",\"updatetime\":1}]}").getBytes(StandardCharsets.UTF_8)));
        server.createContext("/bubble.zip", exchange -> Editor.reply(exchange, templateZip()));
        server.start();
        try {
            SdkEntry.getSdkService().initConfiguration(null, new UIConfiguration.Builder()
                    .setResourceTypeUrl(url + "type").setEffectUrl(url + "data").get());
            openEditor();
            editor.findViewById(R.id.asf).performClick();
            idle();
            editor.onBackPressed();
            idle();
            // the text menu's templates: the server's list shows, and a tapped template is fetched and added
            editor.findViewById(R.id.adn).findViewById(R.id.or).performClick();
            idle();
            ViewPager2 pages = editor.findViewById(com.dalrivio.lite.R.id.viewpager);
            RecyclerView[] grid = new RecyclerView[1];
            Editor.await(editor, () -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 1
                    && (grid[0] = Editor.grid(pages)) != null && grid[0].getAdapter().getItemCount() == 1);
            grid[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.a7p).performClick();
            Editor.await(editor, () -> editor.getParamHandler().getWordTemplateList().size() == 1);
            return editor.getParamHandler().getWordTemplateList().get(0);
        } finally {
            server.stop(0);
        }
    }

    /** The editor's own input bar (the panel's text row has the same id). */
    private static EditText inputBar(View view) {
        if (view instanceof EditText && view.getId() == R.id.xi) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = inputBar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static byte[] templateZip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    /** Opens the editor and adds the caption "Hello" through the text menu. */
    private void addCaption() throws Exception {
        openEditor();
        editor.findViewById(R.id.asf).performClick();
        idle();
        ((EditText) editor.findViewById(R.id.b5r)).setText("Hello");
        editor.findViewById(R.id.b60).performClick();
        idle();
    }

    /** Confirms the opened voice panel: the speech engine's file, played for 1.5 s, is measured off the main thread, then added on it. */
    private ShadowTextToSpeech speak() throws Exception {
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        editor.findViewById(R.id.hh).performClick();
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        for (int i = 0; i < 500 && speech.getLastSynthesizeToFile() == null; i++) {
            Thread.sleep(10);
        }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(speech.getLastSynthesizeToFile().getAbsolutePath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");
        for (int i = 0; i < 500 && editor.getParamHandler().getFictitiousCvList().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
        return speech;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
