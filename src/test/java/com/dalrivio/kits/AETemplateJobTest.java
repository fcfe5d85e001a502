package com.dalrivio.kits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvaza.base.net.HttpClient;
import com.dalrivio.ads.RewardUnlock;
import com.dalrivio.ads.RewardUnlockController;
import com.dalrivio.ads.RewardUnlockData;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.mtd.Editor;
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
 * The home screen's template tab: a category's templates open their details, "use" picks the media
 * the template needs and opens the editor on them (a pro template asks for pro first, unless a
 * reward ad unlocked it today); a template kept as favorite shows on the favorites page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AETemplateJobTest {
    private static final String TYPES = "{\"code\":0,\"data\":[{\"id\":\"1\",\"name\":\"Love\"}]}";
    private static final String TEMPLATES = "{\"code\":0,\"data\":["
            + "{\"ufid\":\"t1\",\"name\":\"Heart\",\"file\":\"http://127.0.0.1/t1.zip\",\"width\":720,\"height\":1280,\"picture_need\":2},"
            + "{\"ufid\":\"t2\",\"name\":\"Trip\",\"file\":\"http://127.0.0.1/t2.zip\",\"width\":720,\"height\":1280,\"video_need\":1}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // The kit's database opens on the first screen's context; this test's application is a new one.
        Field helper = DatabaseRoot.class.getDeclaredField("mHelper");
        helper.setAccessible(true);
        helper.set(DatabaseRoot.getInstance(), null);
        // The resource server on this machine: one category, and its two templates.
        HttpClient.mSyncHttpClient = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(chain.request().url().encodedPath().endsWith("/type") ? TYPES : TEMPLATES,
                        MediaType.get("application/json"))).build()).build();
    }

    @After
    public void tearDown() {
        HttpClient.mSyncHttpClient = null;
    }

    @Test
    public void templateListFromTheHomeEntryShowsTheTypesAsTabs() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEntry.AEList(home, 102);
        AEListActivity list = Robolectric.buildActivity(AEListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TabLayout tabs = list.findViewById(R.id.b6z);
        Editor.await(() -> tabs.getTabCount() == 1);
        assertEquals("Love", tabs.getTabAt(0).getText().toString());
        list.findViewById(R.id.a7a).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void templateOfATabGoesThroughItsDetailsAndTheAlbumToTheEditor() throws Exception {
        ActivityController<MainActivityNew> controller = Robolectric.buildActivity(MainActivityNew.class).setup();
        MainActivityNew home = controller.get();
        ((TabLayout) home.findViewById(R.id.b9l)).getTabAt(1).select();
        ViewPager pager = home.findViewById(R.id.bk_);
        Editor.await(() -> pager.getAdapter() != null);
        Fragment page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        assertTrue(page instanceof AEPageFragment);
        RecyclerView templates = page.getView().findViewById(com.dalrivio.lite.R.id.recycler_view);
        Editor.await(() -> templates.getAdapter().getItemCount() == 2);

        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        layout(templates);
        templates.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult detailIntent = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AEDetailActivity.class.getName(), detailIntent.intent.getComponent().getClassName());
        assertEquals(700, detailIntent.requestCode);

        AEDetailActivity detail = Robolectric.buildActivity(AEDetailActivity.class, detailIntent.intent).setup().get();
        assertEquals("Heart", ((TextView) detail.findViewById(com.dalrivio.lite.R.id.velite_ae_detail_name)).getText().toString());
        // "Heart" needs two pictures: the album offers pictures only, two at most
        detail.findViewById(com.dalrivio.lite.R.id.velite_ae_detail_use).performClick();
        ShadowActivity.IntentForResult album = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(SelectMediaActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(2, album.intent.getIntExtra("param_media_type", -1));
        assertEquals(2, album.intent.getIntExtra("param_max_count", -1));

        ArrayList<String> pictures = new ArrayList<>(Arrays.asList(picture("a.png"), picture("b.png")));
        shadowOf(detail).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(SelectMediaActivity.ALBUM_RESULT, pictures));
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertNotNull(edit);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getParcelableArrayListExtra("intent_extra_scene").size());

        // the next template ("Trip", one video) is kept as favorite and shows on the favorites page
        detail.findViewById(com.dalrivio.lite.R.id.velite_ae_detail_next).performClick();
        assertEquals("Trip", ((TextView) detail.findViewById(com.dalrivio.lite.R.id.velite_ae_detail_name)).getText().toString());
        controller.pause();
        detail.findViewById(com.dalrivio.lite.R.id.velite_ae_detail_favorite).performClick();
        Editor.await(() -> FavoriteAEData.getInstance().getAll().size() == 1);
        ((TabLayout) home.findViewById(R.id.b6z)).getTabAt(0).select();
        controller.resume();
        AEFavoriteFragment favorites = (AEFavoriteFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        RecyclerView kept = favorites.getView().findViewById(com.dalrivio.lite.R.id.recycler_view);
        Editor.await(() -> kept.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, kept.getVisibility());
        layout(kept);
        kept.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent favorite = shadowOf(home).getNextStartedActivity();
        assertEquals(AEDetailActivity.class.getName(), favorite.getComponent().getClassName());
        AEDetailActivity again = Robolectric.buildActivity(AEDetailActivity.class, favorite).setup().get();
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
        Thread.sleep(300);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aProTemplateUnlockedByARewardTodayIsUsedWithoutPro() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DatabaseRoot.getInstance().init(home);
        AETemplateInfo today = template(1, 0, true);
        today.setUfid("rewarded_today");
        AETemplateInfo yesterday = template(1, 0, true);
        yesterday.setUfid("rewarded_yesterday");
        RewardUnlockData.getInstance().replace(new RewardUnlock("rewarded_today", System.currentTimeMillis()));
        RewardUnlockData.getInstance().replace(new RewardUnlock("rewarded_yesterday", System.currentTimeMillis() - 86400000L));
        // as the home screen loads the unlocks on start
        RewardUnlockController.getInstance(home).syncData();

        AEDetailActivity.gotoAEDetail(home, new ArrayList<>(Arrays.asList(today, yesterday)), 0, false, 700, false);
        AEDetailActivity detail = Robolectric.buildActivity(AEDetailActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        detail.findViewById(com.dalrivio.lite.R.id.velite_ae_detail_use).performClick();
        assertEquals(SelectMediaActivity.class.getName(),
                shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // yesterday's unlock has run out
        detail.findViewById(com.dalrivio.lite.R.id.velite_ae_detail_next).performClick();
        detail.findViewById(com.dalrivio.lite.R.id.velite_ae_detail_use).performClick();
        assertEquals(ProLicenseUpgradeActivity.class.getName(),
                shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aTemplateOfClipsAsksForThatManyMediaOfEitherKind() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AETemplateInfo clips = template(0, 0, false);
        clips.setClips(5);
        AEDetailActivity.gotoAEDetail(home, new ArrayList<>(Arrays.asList(clips)), 0, false, 700, false);
        AEDetailActivity detail = Robolectric.buildActivity(AEDetailActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        detail.findViewById(com.dalrivio.lite.R.id.velite_ae_detail_use).performClick();
        Intent album = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(0, album.getIntExtra("param_media_type", -1));
        assertEquals(5, album.getIntExtra("param_max_count", -1));
    }

    private static AETemplateInfo template(int pictures, int videos, boolean vip) {
        AETemplateInfo info = new AETemplateInfo();
        info.setUfid("t" + pictures + videos);
        info.setName("t");
        info.setMediaNum(pictures, 0, videos);
        info.setIsVip(vip);
        return info;
    }

    private String picture(String name) throws Exception {
        File file = folder.newFile(name);
        Bitmap bitmap = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
