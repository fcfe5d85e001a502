/*
 * Robolectric tests of the music library screen (MoreMusicActivity) against a loopback HttpServer.
 * The server serves a 4096-byte file and two JSON lists: the category list and, per request, a
 * music list. setUp resets static state through reflection, namely the database helper, both
 * static music players and the shared sync HTTP client, so each test builds these afresh on its
 * own context and shadow media player. A test launches the library through onYunMusic, builds the
 * started activity from the recorded intent, and reaches the popular page's ListView through the
 * cloud fragment's ViewPager. Rows exist only after the list is measured and laid out, so each
 * test calls layout before it reads children with getChildAt.
 */
package com.dalrivio.kits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvaza.base.http.MD5;
import com.alvaza.base.net.HttpClient;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.publik.MoreMusicActivity;
import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.MusicDetailsAdapter;
import com.dalrivio.publik.database.DatabaseRoot;
import com.dalrivio.deluxe.multitrack.model.WebMusicInfo;
import com.dalrivio.deluxe.multitrack.mtd.Editor;
import com.dalrivio.publik.database.FavoriteData;
import com.dalrivio.publik.database.RecentData;
import com.dalrivio.publik.fragment.MoreMusicCloudFragment;
import com.dalrivio.publik.fragment.MoreMusicPopularFragment;
import com.dalrivio.publik.model.AudioMusicInfo;
import com.dalrivio.publik.tts.OnlineMusicPlayer;
import com.dalrivio.publik.utils.PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.net.InetSocketAddress;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;


/**
 * The music library the editor opens: the cloud page lists the popular pieces of the music server;
 * a piece picked and added is fetched to the device and is the library's result.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicLibraryJobTest {
    /**
     * Category list served at /api/type, with two categories; the banner test expects only "Calm"
     * there, because the popular page shows the other one.
     */
    private static final String TYPES = "{\"code\":0,\"data\":[{\"id\":\"80100000\",\"name\":\"Popular\"},"
            + "{\"id\":\"2\",\"name\":\"Calm\"}]}";
    /**
     * Started in setUp and stopped in tearDown, so every test gets a new server on a new port.
     */
    private HttpServer mServer;
    /**
     * URL of the piece's file; it is known only after the server has a port, and it is both the
     * list entry and the expected download source.
     */
    private String mSong;

    @Before
    public void setUp() throws Exception {
        // The music server on this machine: the piece's file, and the lists.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Body is 4096 zero bytes, so a complete fetch gives a local file of exactly 4096 bytes,
        // as checked after the add.
        mServer.createContext("/song.mp3", exchange -> {
            byte[] body = new byte[4096];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        mServer.start();
        // Port 0 lets the system pick a free port; getAddress reports the chosen one.
        mSong = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/song.mp3";
        // One piece with id 7, which is the id the first test marks as a favourite; its 30000
        // duration matches the MediaInfo registered for the shadow player.
        String popular = "{\"code\":0,\"data\":[{\"id\":7,\"name\":\"Morning\",\"file\":\"" + mSong
                + "\",\"duration\":30000}]}";
        // The kit's database opens on the first screen's context; this test's application is a new one.
        Field helper = DatabaseRoot.class.getDeclaredField("mHelper");
        // The field is private, so reflection must open it before nulling it on the singleton.
        helper.setAccessible(true);
        helper.set(DatabaseRoot.getInstance(), null);
        // the player of the pieces is made on first use, with this test's media player
        Field player = OnlineMusicPlayer.class.getDeclaredField("sOnlineMusicPlayer");
        player.setAccessible(true);
        // Static field, so set takes null as the instance.
        player.set(null, null);
        Field adapterPlayer = MusicDetailsAdapter.class.getDeclaredField("sMusicPlayer");
        adapterPlayer.setAccessible(true);
        // Cleared as well, because the adapter keeps its own static reference to a player; a stale
        // one would outlive this test's shadow.
        adapterPlayer.set(null, null);
        mServer.createContext("/api/type", exchange -> reply(exchange, TYPES));
        // Same list with only the name changed, so a page that shows "Evening" must have asked for
        // category "2".
        String calm = popular.replace("Morning", "Evening");
        mServer.createContext("/api/music", exchange -> {
            // Reads the POST body; a body containing "category":"2" gets the Calm list, and any
            // other body (e.g. the popular page's request) gets "Morning".
            String asked = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply(exchange, asked.contains("\"category\":\"2\"") ? calm : popular);
        });
        // another test may leave its own client in place
        HttpClient.mSyncHttpClient = null;
    }

    @After
    public void tearDown() {
        // the played piece's progress timer ends with the test
        OnlineMusicPlayer.getInstance().stop();
        // Cleared again so a client built during this test does not carry over.
        HttpClient.mSyncHttpClient = null;
        // Zero delay: the server closes at once without waiting for open exchanges.
        mServer.stop(0);
    }

    @Test
    public void pieceAddedFromThePopularListIsTheResult() throws Exception {
        // A bare Activity is the screen that launches the library and receives its result.
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // the editor that opens the library has set the kit up
        BaseSdkEntry.initKit(editor);
        // the piece was marked as a favourite before
        WebMusicInfo favourite = new WebMusicInfo();
        favourite.setId(7);
        // Stored before the library opens, so the popular page already sees id 7 as a favourite
        // when it draws its row.
        FavoriteData.getInstance().replace(favourite);
        MoreMusicActivity library = openLibrary(editor);
        // The cloud fragment is the one in the library's content container.
        MoreMusicCloudFragment cloud = (MoreMusicCloudFragment) library.getSupportFragmentManager()
                .findFragmentById(R.id.vepub_more_music_content);
        assertNotNull(cloud);
        ViewPager pages = cloud.getView().findViewById(R.id.evp_user_content);
        // Item 0 of the pager is the popular page.
        Fragment popular = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(0);
        assertTrue(popular instanceof MoreMusicPopularFragment);
        // Waits for at least 2 rows: the header plus the one piece.
        ListView list = musicList(popular, 2);
        // the header and the piece, once, even when two loads overlap
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the header, so the piece is at position 1.
        int position = 1;

        // Expected local copy: the music folder, named by the MD5 of the piece's URL plus ".mp3".
        File piece = new File(PathUtils.getMusic(), MD5.getMD5(mSong) + ".mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mSong), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // Both the remote URL and the local file get media info, so the shadow player can prepare
        // whichever source the library plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(piece.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        layout(list);
        View row = list.getChildAt(position);
        assertEquals("Morning", ((TextView) row.findViewById(R.id.song_name)).getText().toString());
        ImageView heart = row.findViewById(R.id.cb_favorite);
        // The heart shows the highlighted drawable because id 7 was stored as a favourite.
        assertEquals(R.drawable.th_ic_vector_music_more_favorite_hightlight, shadowOf(heart.getDrawable()).getCreatedFromResId());
        list.performItemClick(row, position, position);
        // Runs the work the click posted to the main thread before the rows are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Laid out again so the row is redrawn in its picked state, which shows the add button.
        layout(list);
        View add = list.getChildAt(position).findViewById(R.id.item_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        // the piece isn't on the device yet: it is fetched, then added
        add.performClick();
        Editor.await(library::isFinishing);
        // 4096 bytes proves the whole body was fetched into the expected file.
        assertEquals(4096, piece.length());
        assertEquals(Activity.RESULT_OK, shadowOf(library).getResultCode());
        // The picked piece comes back as a parcelable under MUSIC_INFO.
        AudioMusicInfo music = shadowOf(library).getResultIntent().getParcelableExtra(MoreMusicActivity.MUSIC_INFO);
        // Both sides are made absolute, so the compared paths do not depend on how the returned
        // path is written.
        assertEquals(piece.getAbsolutePath(), new File(music.getPath()).getAbsolutePath());
        assertEquals("Morning", music.getName());
        // the added piece is kept among the recently used (the library's recent page)
        Editor.await(() -> RecentData.getInstance().getAll().size() == 1);
        assertEquals("Morning", RecentData.getInstance().getAll().get(0).getMusicName());
    }

    @Test
    public void pieceTappedAfterTheLibraryCameBackPlays() throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        BaseSdkEntry.initKit(editor);
        String api = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/api/";
        // Empty extra argument left as null; 604 is the request code the result returns with.
        MoreMusicActivity.onYunMusic(editor, api + "type", api + "music", null, 604);
        ActivityController<MoreMusicActivity> controller = Robolectric.buildActivity(MoreMusicActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup();
        MoreMusicCloudFragment cloud = (MoreMusicCloudFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.vepub_more_music_content);
        ListView list = musicList(((FragmentStatePagerAdapter) ((ViewPager) cloud.getView()
                .findViewById(R.id.evp_user_content)).getAdapter()).getItem(0), 2);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mSong), new ShadowMediaPlayer.MediaInfo(30000, 0));
        layout(list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The first tap prepares and starts the piece.
        assertTrue(OnlineMusicPlayer.getInstance().isPlaying());
        // the user leaves the library (its player stops), comes back, and taps the piece off and on
        controller.pause().stop().restart().start().resume();
        // Two taps: the first stops the piece and the second starts it again; the rows are laid
        // out before each tap.
        for (int tap = 0; tap < 2; tap++) {
            layout(list);
            list.performItemClick(list.getChildAt(1), 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the lifecycle round and the two taps, the piece must be playing again.
        assertTrue(OnlineMusicPlayer.getInstance().isPlaying());
    }

    @Test
    public void pieceStartedAgainAfterAPauseGoesOnReportingItsProgress() throws Exception {
        // Uses the player singleton directly, with no activity, once the source has media info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mSong), new ShadowMediaPlayer.MediaInfo(30000, 0));
        OnlineMusicPlayer player = OnlineMusicPlayer.getInstance();
        AtomicInteger ticks = new AtomicInteger();
        player.setPreparedListener(new OnlineMusicPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onProgress() {
                // Counts each progress report, from which the test tells whether reports continue
                // after the restart.
                ticks.incrementAndGet();
            }
        });
        player.prepare(mSong);
        Editor.await(player::isPlaying);
        player.pause();
        // About 1.25 s (25 × 50 ms) spent paused while the main looper runs.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        player.start();
        // Snapshot taken right after start, so the wait succeeds only on a report made after the
        // restart.
        int paused = ticks.get();
        Editor.await(() -> ticks.get() > paused);
    }

    /**
     * Before fetching a piece the library asks the network's state (CoreUtils.checkNetworkInfo): a
     * phone refuses that question (SecurityException) to an app whose manifest lacks the permission.
     */
    @Test
    public void fetchingAPieceMayAskTheNetworkState() throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // GET_PERMISSIONS is needed for requestedPermissions to be filled in from the test app's
        // manifest.
        String[] held = editor.getPackageManager().getPackageInfo(editor.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(java.util.Arrays.asList(held).contains(android.Manifest.permission.ACCESS_NETWORK_STATE));
    }

    @Test
    public void pieceHeartedOnThePopularPageShowsOnTheFavouritesPage() throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        BaseSdkEntry.initKit(editor);
        MoreMusicActivity library = openLibrary(editor);
        MoreMusicCloudFragment cloud = (MoreMusicCloudFragment) library.getSupportFragmentManager()
                .findFragmentById(R.id.vepub_more_music_content);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) ((ViewPager) cloud.getView()
                .findViewById(R.id.evp_user_content)).getAdapter();
        ListView popular = musicList(pages.getItem(0), 2);
        // the favourites page is loaded beside it, with its header only
        ListView favourites = musicList(pages.getItem(2), 1);
        layout(popular);
        // Hearts the piece on the popular page.
        popular.getChildAt(1).findViewById(R.id.cb_favorite).performClick();
        // Passes once the favourites list grows to header plus the hearted piece.
        Editor.await(() -> favourites.getAdapter().getCount() == 2);
        layout(favourites);
        assertEquals("Morning", ((TextView) favourites.getChildAt(1).findViewById(R.id.song_name)).getText().toString());
    }

    @Test
    public void categoryPickedInTheBannerOpensItsPage() throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        BaseSdkEntry.initKit(editor);
        MoreMusicActivity library = openLibrary(editor);
        // Searched from the decor view because the banner's items sit somewhere in the window's
        // tree.
        View decor = library.getWindow().getDecorView();
        // the banner lists the categories but the one the popular page shows
        Editor.await(() -> {
            // Laid out on every check, since the banner's items appear only once the category list
            // has loaded.
            layout(decor);
            return withText(decor, "Calm") != null;
        });
        ((View) withText(decor, "Calm").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment details = library.getSupportFragmentManager().findFragmentByTag("MoreMusicCloudDetailsFragment");
        assertNotNull(details);
        // The details page's title shows the picked category's name.
        assertEquals("Calm", ((TextView) details.getView().findViewById(R.id.rb_cloud_music)).getText().toString());
        ViewPager page = details.getView().findViewById(R.id.vp_music_main);
        // Its first page must have asked for category "2", so it lists "Evening" instead of
        // "Morning".
        ListView list = musicList(((FragmentPagerAdapter) page.getAdapter()).getItem(0), 2);
        layout(list);
        assertEquals("Evening", ((TextView) list.getChildAt(1).findViewById(R.id.song_name)).getText().toString());
    }

    @Test
    public void cloudMusicWithoutATypeListShowsItsMenus() throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        BaseSdkEntry.initKit(editor);
        // no type list: the menus come from the music address itself
        String api = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/api/";
        // Empty type URL; the banner is then expected to show pieces from the music list, such as
        // "Morning".
        MoreMusicActivity.onYunMusic(editor, "", api + "music", null, 604);
        MoreMusicActivity library = Robolectric.buildActivity(MoreMusicActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        View banner = library.findViewById(R.id.convenient_banner);
        Editor.await(() -> {
            layout(banner);
            return withText(banner, "Morning") != null;
        });
    }

    private static TextView withText(View view, String text) {
        // contentEquals compares against the CharSequence, whether or not it is a String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth-first, in child order; the first match wins, and null means no view in the tree
        // shows the text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private MoreMusicActivity openLibrary(Activity editor) {
        String api = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/api/";
        MoreMusicActivity.onYunMusic(editor, api + "type", api + "music", null, 604);
        // Takes the launch the editor recorded and checks its request code before building the
        // library from it.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(604, started.requestCode);
        return Robolectric.buildActivity(MoreMusicActivity.class, started.intent).setup().get();
    }

    /**
     * rows counts the header too; the count must only reach rows, so a list with more rows also
     * passes.
     */
    private static ListView musicList(Fragment page, int rows) throws Exception {
        // The page's view exists only after the pager has attached the fragment.
        Editor.await(() -> page.getView() != null);
        ListView list = page.getView().findViewById(R.id.expandable_mymusic);
        Editor.await(() -> list.getAdapter().getCount() >= rows);
        return list;
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        // Encoded as UTF-8 to match how the request bodies are decoded.
        Editor.reply(exchange, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void layout(View list) {
        // EXACTLY specs force a 1080×1920 size; without measure and layout the ListView has no
        // child rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
