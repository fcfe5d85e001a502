/*
 * Robolectric tests that drive the template screens end to end, from the home entry and home tabs
 * through details, album, preview and favorites. setUp installs a fake OkHttp client in the static
 * HttpClient.mSyncHttpClient that answers the type and template list requests. It also starts a
 * local HttpServer that serves the template package built in memory by templateZip, and tearDown
 * undoes both. Robolectric never launches a started activity on its own, so each test reads the
 * started intent from the shadow, builds the next screen from it and hands album results back
 * through receiveResult. The preview's engine state is read from private fields by reflection, and
 * template and picture build the inputs that tests start from.
 */
package com.dalrivio.kits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.SeekBar;
import com.alvaza.Music;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.models.internal.AEFragmentTimeline;
import com.alvaza.utils.internal.TimelineEntry;
import com.dalrivio.deluxe.multitrack.mtd.Editor;
import com.dalrivio.lite.ae.AEPreviewActivity;
import com.sun.net.httpserver.HttpServer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvaza.base.net.HttpClient;
import com.dalrivio.ads.RewardUnlock;
import com.dalrivio.ads.RewardUnlockController;
import com.dalrivio.ads.RewardUnlockData;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.UIConfiguration;
import com.dalrivio.lite.ae.AEDetailActivity;
import com.dalrivio.lite.ae.AEListActivity;
import com.dalrivio.pro.api.SdkEntry;
import com.dalrivio.lite.fragment.AEFavoriteFragment;
import com.dalrivio.lite.fragment.AEPageFragment;
import com.dalrivio.publik.SelectMediaActivity;
import com.dalrivio.publik.database.DatabaseRoot;
import com.dalrivio.publik.database.FavoriteAEData;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.google.android.material.tabs.TabLayout;
import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;
import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import magicvideo.videoeditor.videomaker.videocollage.R;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The home screen's template tab: a category's templates open their details, "use" downloads the
 * template, picks the media it needs and opens its preview on them (a pro template asks for pro
 * first, unless a reward ad unlocked it today); a template kept as favorite shows on the favorites
 * page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AETemplateJobTest {
    /**
     * The answer to any request whose path ends in "/type": code 0 with a single category, so the
     * list shows exactly one tab, Love.
     */
    private static final String TYPES = "{\"code\":0,\"data\":[{\"id\":\"1\",\"name\":\"Love\"}]}";
    /**
     * Created and started in every setUp and stopped in tearDown. Only the contexts registered on
     * it are served.
     */
    private HttpServer mServer;
    /**
     * The base address with the server's actual port, ending in a slash so paths such as "t1.zip"
     * or "ae" can be appended directly.
     */
    private String mUrl;

    /**
     * Gives each test a fresh directory for the files picture writes; newFile fails on a name
     * already used in the same test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // The kit's database opens on the first screen's context; this test's application is a new one.
        Field helper = DatabaseRoot.class.getDeclaredField("mHelper");
        // mHelper is private, so it needs setAccessible. The singleton lives in a static and
        // outlives the application Robolectric builds for each test, so the helper from an earlier
        // test is cleared here.
        helper.setAccessible(true);
        helper.set(DatabaseRoot.getInstance(), null);
        // The resource server on this machine: one category, its two templates and their packages.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
        // Built once and handed to every request for t1.zip.
        byte[] zip = templateZip();
        mServer.createContext("/t1.zip", exchange -> Editor.reply(exchange, zip));
        mServer.start();
        // t1 ("Heart") downloads from the local server and needs two pictures; t2 ("Trip") needs
        // one video and is only listed and favorited.
        String templates = "{\"code\":0,\"data\":["
                + "{\"ufid\":\"t1\",\"name\":\"Heart\",\"file\":\"" + mUrl + "t1.zip\",\"width\":720,\"height\":1280,\"picture_need\":2},"
                + "{\"ufid\":\"t2\",\"name\":\"Trip\",\"file\":\"" + mUrl + "t2.zip\",\"width\":720,\"height\":1280,\"video_need\":1}]}";
        // Every request on this client is answered by the interceptor and never reaches the
        // network, always with 200. For example, a path ending in "/type" gets TYPES, and any
        // other path gets the two templates.
        HttpClient.mSyncHttpClient = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(chain.request().url().encodedPath().endsWith("/type") ? TYPES : templates,
                        MediaType.get("application/json"))).build()).build();
    }

    @After
    public void tearDown() {
        // Undoes the static replacement made in setUp, then frees the server's port.
        HttpClient.mSyncHttpClient = null;
        mServer.stop(0);
    }

    /** The template list opened as the home entry opens it; its one type, Love, shows as a tab. */
    private AEListActivity openedListShowingItsType() throws Exception {
        // Storage read is granted on the application before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // AEList starts the list from a plain host activity. The list itself is then built from
        // the intent the host's shadow recorded.
        SdkEntry.AEList(home, 102);
        AEListActivity list = Robolectric.buildActivity(AEListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TabLayout tabs = list.findViewById(R.id.b6z);
        // The tab appears only after the types arrive from the interceptor, so the test waits on
        // the tab count rather than reading it at once.
        Editor.await(() -> tabs.getTabCount() == 1);
        assertEquals("Love", tabs.getTabAt(0).getText().toString());
        return list;
    }

    @Test
    public void templateListFromTheHomeEntryShowsTheTypesAsTabs() throws Exception {
        AEListActivity list = openedListShowingItsType();
        // Tapping a7a must finish the list.
        list.findViewById(R.id.a7a).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void templateListWithOnlyItsOwnDataUrlSetShowsTheTypesAsTabs() throws Exception {
        // The SDK service is shared across tests, so the earlier UI configuration is kept and
        // restored in the finally block.
        UIConfiguration before = BaseSdkEntry.getSdkService().getUIConfig();
        // Only the AE data url is set, at mUrl plus "ae". The interceptor answers whatever path is
        // built from it, giving TYPES when that path ends in "/type".
        BaseSdkEntry.getSdkService().initConfiguration(null, new UIConfiguration.Builder().setAEUrl(mUrl + "ae").get());
        try {
            openedListShowingItsType();
        } finally {
            BaseSdkEntry.getSdkService().initConfiguration(null, before);
        }
    }

    @Test
    public void templateOfATabGoesThroughItsDetailsAndTheAlbumToItsPreview() throws Exception {
        // the home screen's pro promotion page was shown just now
        RuntimeEnvironment.getApplication().getSharedPreferences("main", Context.MODE_PRIVATE).edit()
                .putLong("show_pro_promotion_page_latest_time", System.currentTimeMillis()).commit();
        // setup takes the home screen through create, start and resume.
        ActivityController<MainActivityNew> controller = Robolectric.buildActivity(MainActivityNew.class).setup();
        MainActivityNew home = controller.get();
        ((TabLayout) home.findViewById(R.id.b9l)).getTabAt(1).select();
        ViewPager pager = home.findViewById(R.id.bk_);
        Editor.await(() -> pager.getAdapter() != null);
        // Page 1 of the pager must be the template page whose recycler view lists the two
        // templates from the interceptor.
        Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertTrue(page instanceof AEPageFragment);
        RecyclerView templates = page.getView().findViewById(com.dalrivio.lite.R.id.recycler_view);
        Editor.await(() -> templates.getAdapter().getItemCount() == 2);

        // Drains every intent the home screen has started so far. After this, the for-result read
        // after the click returns the details screen and not an earlier launch.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        // A RecyclerView has no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition would return null without this.
        layout(templates);
        templates.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult detailIntent = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AEDetailActivity.class.getName(), detailIntent.intent.getComponent().getClassName());
        // The click must start the details for a result with request code 700.
        assertEquals(700, detailIntent.requestCode);

        // The details screen opens on the tapped template, position 0, which is Heart.
        AEDetailActivity detail = Robolectric.buildActivity(AEDetailActivity.class, detailIntent.intent).setup().get();
        assertEquals("Heart", ((TextView) detail.findViewById(com.dalrivio.lite.R.id.velite_ae_detail_name)).getText().toString());
        // "Heart" is fetched from the server, then needs two pictures: the album offers pictures only, two at most
        ShadowActivity.IntentForResult album = use(detail);
        assertEquals(SelectMediaActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(2, album.intent.getIntExtra("param_media_type", -1));
        assertEquals(2, album.intent.getIntExtra("param_max_count", -1));

        // Two real PNG files, so the preview's engine has images it can load.
        ArrayList<String> pictures = new ArrayList<>(Arrays.asList(picture("a.png"), picture("b.png")));
        // Delivers the album's answer as if SelectMediaActivity had returned OK with the chosen
        // paths under ALBUM_RESULT.
        shadowOf(detail).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(SelectMediaActivity.ALBUM_RESULT, pictures));
        Intent previewIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(AEPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        AEPreviewActivity preview = Robolectric.buildActivity(AEPreviewActivity.class, previewIntent).setup().get();
        VirtualVideoView player = preview.findViewById(com.dalrivio.lite.R.id.velite_ae_preview_player);
        // The duration becomes positive only once the engine has loaded the template. Both
        // config.json and data.json (op 50 at fr 25, 50 / 25 = 2) give 2 seconds.
        Editor.await(preview, () -> player.getDuration() > 0);
        // the template's 2 s, its two picture slots holding the pictures, its text layer listed
        assertEquals(2f, player.getDuration(), 0.001f);
        // slots follows timeline and key order, so image_0 and image_1 hold a.png and b.png in the
        // album's order.
        assertEquals(Arrays.asList("image_0=a.png", "image_1=b.png"), slots(preview));
        RecyclerView texts = preview.findViewById(R.id.ayf);
        layout(texts);
        // The first row of the text list opens a dialog whose custom view holds the EditText as
        // its first child.
        texts.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog typing = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) typing.findViewById(android.R.id.custom)).getChildAt(0)).setText("Hi");
        typing.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work posted by the confirm, so the text slot's new media is in
        // place before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The text layer image_2 comes third, after the two picture slots. Once text is entered,
        // its media file's name starts with "word_".
        assertTrue(slots(preview).get(2).startsWith("image_2=word_"));
        // the slot at the playhead takes another picture from the album
        preview.findViewById(R.id.bki).performClick();
        // Replacing the slot at the playhead asks the album for one item only.
        ShadowActivity.IntentForResult replace = shadowOf(preview).getNextStartedActivityForResult();
        assertEquals(1, replace.intent.getIntExtra("param_max_count", -1));
        shadowOf(preview).receiveResult(replace.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(SelectMediaActivity.ALBUM_RESULT, new ArrayList<>(Arrays.asList(picture("c.png")))));
        // The playhead is still at the start, so only image_0 changes.
        assertEquals("image_0=c.png", slots(preview).get(0));
        // the music level
        preview.findViewById(R.id.bl4).performClick();
        // Tapping bl4 must make the level bar's parent visible.
        SeekBar music = preview.findViewById(R.id.b01);
        assertEquals(View.VISIBLE, ((View) music.getParent()).getVisibility());
        // Calls the listener directly with fromUser true, as a drag to 20 would. musicOf then
        // reads the mix factor of the first music, the template's music.wav.
        shadowOf(music).getOnSeekBarChangeListener().onProgressChanged(music, 20, true);
        assertEquals(20, musicOf(preview).getMixFactor());
        // export stops at the engine's licence check and says so; the preview stays
        preview.findViewById(com.dalrivio.lite.R.id.velite_ae_preview_export).performClick();
        // Export shows the sa toast, and the wait ends once that toast is the latest one.
        Editor.await(() -> preview.getString(R.string.sa).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!preview.isFinishing());
        preview.findViewById(com.dalrivio.lite.R.id.velite_ae_preview_pro).performClick();
        // The pro button must open ProLicenseUpgradeActivity for a result.
        assertEquals(ProLicenseUpgradeActivity.class.getName(),
                shadowOf(preview).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // the next template ("Trip", one video) is kept as favorite and shows on the favorites page
        detail.findViewById(com.dalrivio.lite.R.id.velite_ae_detail_next).performClick();
        assertEquals("Trip", ((TextView) detail.findViewById(com.dalrivio.lite.R.id.velite_ae_detail_name)).getText().toString());
        // The home screen is paused before the favorite is stored and resumed at the end, so it
        // goes through a resume after the store changes.
        controller.pause();
        detail.findViewById(com.dalrivio.lite.R.id.velite_ae_detail_favorite).performClick();
        // The favorite is written off the main thread, so the test waits until the store holds
        // exactly one entry.
        Editor.await(() -> FavoriteAEData.getInstance().getAll().size() == 1);
        ((TabLayout) home.findViewById(R.id.b6z)).getTabAt(0).select();
        controller.resume();
        // Page 0 of the same pager is the favorites page.
        AEFavoriteFragment favorites = (AEFavoriteFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView kept = favorites.getView().findViewById(com.dalrivio.lite.R.id.recycler_view);
        Editor.await(() -> kept.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, kept.getVisibility());
        layout(kept);
        kept.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A favorite opens the details with a plain start, not for a result.
        Intent favorite = shadowOf(home).getNextStartedActivity();
        assertEquals(AEDetailActivity.class.getName(), favorite.getComponent().getClassName());
        AEDetailActivity again = Robolectric.buildActivity(AEDetailActivity.class, favorite).setup().get();
        // The details opened from the favorite must show Trip.
        assertEquals("Trip", ((TextView) again.findViewById(com.dalrivio.lite.R.id.velite_ae_detail_name)).getText().toString());
    }

    @Test
    public void favoritesThatLoadAfterTheHomeScreenIsGoneAreDropped() throws Exception {
        ActivityController<MainActivityNew> controller = Robolectric.buildActivity(MainActivityNew.class).setup();
        ((TabLayout) controller.get().findViewById(R.id.b9l)).getTabAt(1).select();
        ViewPager pager = controller.get().findViewById(R.id.bk_);
        Editor.await(() -> pager.getAdapter() != null);
        // the favorites page starts reading the kept templates, and the user leaves meanwhile
        ((TabLayout) controller.get().findViewById(R.id.b6z)).getTabAt(0).select();
        // Gives the favorites page's background read time to start. Destroying the home screen
        // before it delivers means its result lands after the screen is gone.
        Thread.sleep(300);
        controller.pause().stop().destroy();
        // Runs whatever the read posted back to the main looper. The test passes as long as
        // nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aProTemplateUnlockedByARewardTodayIsUsedWithoutPro() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The database opens on this activity so the reward unlocks below can be stored.
        DatabaseRoot.getInstance().init(home);
        AETemplateInfo today = template(1, 0, true);
        today.setUfid("rewarded_today");
        AETemplateInfo yesterday = template(1, 0, true);
        yesterday.setUfid("rewarded_yesterday");
        RewardUnlockData.getInstance().replace(new RewardUnlock("rewarded_today", System.currentTimeMillis()));
        // replace stores one unlock per ufid. The second is dated 86400000 ms, or 24 hours, before
        // now.
        RewardUnlockData.getInstance().replace(new RewardUnlock("rewarded_yesterday", System.currentTimeMillis() - 86400000L));
        // as the home screen loads the unlocks on start
        RewardUnlockController.getInstance(home).syncData();

        // Opens the details on index 0 (today's template) with the two templates as its list. The
        // intent is read back as started for a result.
        AEDetailActivity.gotoAEDetail(home, new ArrayList<>(Arrays.asList(today, yesterday)), 0, false, 700, false);
        AEDetailActivity detail = Robolectric.buildActivity(AEDetailActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        // Today's unlock lets the pro template go straight to the album.
        assertEquals(SelectMediaActivity.class.getName(), use(detail).intent.getComponent().getClassName());
        // yesterday's unlock has run out
        detail.findViewById(com.dalrivio.lite.R.id.velite_ae_detail_next).performClick();
        // The same pro template with an expired unlock goes to the pro upgrade instead.
        assertEquals(ProLicenseUpgradeActivity.class.getName(), use(detail).intent.getComponent().getClassName());
    }

    @Test
    public void aTemplateOfClipsAsksForThatManyMediaOfEitherKind() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // No picture and no video count, so the five clips alone set what the album asks for.
        AETemplateInfo clips = template(0, 0, false);
        clips.setClips(5);
        AEDetailActivity.gotoAEDetail(home, new ArrayList<>(Arrays.asList(clips)), 0, false, 700, false);
        AEDetailActivity detail = Robolectric.buildActivity(AEDetailActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        Intent album = use(detail).intent;
        // Type 0 and count 5: the album takes five items of either kind.
        assertEquals(0, album.getIntExtra("param_media_type", -1));
        assertEquals(5, album.getIntExtra("param_max_count", -1));
    }

    @Test
    public void aDownloadThatFailsOrIsCancelledSaysSoAndStaysOnTheDetails() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AETemplateInfo missing = template(1, 0, false);
        // No context is registered for missing.zip, so its download gets a 404 and the details
        // show download_error.
        missing.setUrl(mUrl + "missing.zip");
        AETemplateInfo slow = template(1, 0, false);
        slow.setUrl(mUrl + "slow.zip");
        // slow.zip is served by an Editor.Held handler; this is the download that gets cancelled.
        mServer.createContext("/slow.zip", new Editor.Held(""));
        AEDetailActivity.gotoAEDetail(home, new ArrayList<>(Arrays.asList(missing, slow)), 0, false, 700, false);
        AEDetailActivity detail = Robolectric.buildActivity(AEDetailActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        detail.findViewById(com.dalrivio.lite.R.id.velite_ae_detail_use).performClick();
        Editor.await(() -> detail.getString(com.dalrivio.lite.R.string.download_error).equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(com.dalrivio.lite.R.id.velite_ae_detail_next).performClick();
        detail.findViewById(com.dalrivio.lite.R.id.velite_ae_detail_use).performClick();
        // Runs posted work so the download fragment tagged "ae_download" exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // a7i inside the download fragment's view cancels the download, and the cancelled toast
        // must follow at once.
        detail.getSupportFragmentManager().findFragmentByTag("ae_download").getView().findViewById(R.id.a7i).performClick();
        assertEquals(detail.getString(com.dalrivio.lite.R.string.velite_ae_download_canceled), ShadowToast.getTextOfLatestToast());
        // The sleep and idle give the cancelled download time to report back. After that, neither
        // download may have started another screen or closed the details.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(detail).getNextStartedActivityForResult());
        assertTrue(!detail.isFinishing());
    }

    /** Taps "use" and waits for the page it opens (once the template is downloaded). */
    private static ShadowActivity.IntentForResult use(AEDetailActivity detail) throws Exception {
        detail.findViewById(com.dalrivio.lite.R.id.velite_ae_detail_use).performClick();
        // The lambda can only capture effectively final locals, so the result lives in a
        // one-element array.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The short-circuit stops polling once a result is found. Each
        // getNextStartedActivityForResult call consumes the intent it returns, so a second call
        // would lose it.
        Editor.await(() -> started[0] != null || (started[0] = shadowOf(detail).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    /** The preview's template slots as the engine's timeline holds them: layer=media file. */
    @SuppressWarnings("unchecked")
    private static List<String> slots(AEPreviewActivity preview) throws Exception {
        List<String> slots = new ArrayList<>();
        // aeFragmentList is a private field of the preview's VirtualVideo. Each key contributes
        // "refId=file name", giving for example "image_0=a.png".
        for (AEFragmentTimeline timeline : (List<AEFragmentTimeline>) field(video(preview), "aeFragmentList")) {
            for (TimelineEntry entry : timeline.getKeys()) {
                slots.add(entry.getRefId() + "=" + new File(entry.getMediaObject().getMediaPath()).getName());
            }
        }
        return slots;
    }

    @SuppressWarnings("unchecked")
    private static Music musicOf(AEPreviewActivity preview) throws Exception {
        // The first entry of musicList, the music named in the template's config.
        return ((List<Music>) field(video(preview), "musicList")).get(0);
    }

    private static VirtualVideo video(AEPreviewActivity preview) throws Exception {
        // The preview keeps its engine in the private field mVirtualVideo.
        return (VirtualVideo) field(preview, "mVirtualVideo");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class of owner, not its superclasses, so the
        // field must be declared on that exact class.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * The plainest template: its config (name, 2 s, music), and an AE fragment of 2 s with two
     * picture layers and a text layer (its box 400 x 100).
     */
    private static byte[] templateZip() throws IOException {
        // The config gives 2 seconds and data.json also spans 2 seconds (op 50 at 25 fr). Its
        // layers refer to image_0, image_1 and image_2, and only image_2 has an asset, sized 400 x
        // 100.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write("{\"name\":\"Heart\",\"duration\":2,\"music\":\"music.wav\"}".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("data.json"));
            zip.write(("{\"w\":720,\"h\":1280,\"ip\":0,\"op\":50,\"fr\":25,\"assets\":[{\"id\":\"image_2\",\"w\":400,\"h\":100}],"
                    + "\"layers\":[{\"nm\":\"Replaceable1\",\"refId\":\"image_0\"},{\"nm\":\"Replaceable2\",\"refId\":\"image_1\"},"
                    + "{\"nm\":\"ReplaceableText\",\"refId\":\"image_2\"}]}").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("music.wav"));
            // 64 zero bytes fill music.wav, so the file the config names is present in the
            // package.
            zip.write(new byte[64]);
        }
        return bytes.toByteArray();
    }

    /**
     * Every template built here downloads t1.zip. The ufid comes from the counts, so template(1,
     * 0, true) gives "t10", and tests that build two alike set distinct ufids afterwards.
     */
    private AETemplateInfo template(int pictures, int videos, boolean vip) {
        AETemplateInfo info = new AETemplateInfo();
        info.setUrl(mUrl + "t1.zip");
        info.setUfid("t" + pictures + videos);
        info.setName("t");
        // Pictures go first and videos third, with the middle count always zero.
        info.setMediaNum(pictures, 0, videos);
        info.setIsVip(vip);
        return info;
    }

    private String picture(String name) throws Exception {
        // Each name can be used once per test, which is why the tests use a.png, b.png and c.png.
        File file = folder.newFile(name);
        // An 80 x 40 bitmap filled red. PNG is lossless, so the quality 100 passed to compress has
        // no effect on it.
        Bitmap bitmap = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static void layout(RecyclerView list) {
        // Exact 1080 x 1920, so the list lays out the same way whatever its own layout parameters
        // say.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
