/*
 * Checks the home screen against the state it reads when it starts: the "main" shared preferences,
 * ConfigManager.values and HttpClient's shared sync client. Each test sets that state before
 * building MainActivityNew. Static state is put back in finally, because it would otherwise carry
 * into later tests. Started screens are read from the activity's shadow queue, which tests drain
 * or scan because home may start several on its own.
 */
package com.melrilix.videoeditor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alvaza.base.net.HttpClient;
import com.google.android.material.tabs.TabLayout;
import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;
import com.melrilix.videoeditor.main.ui.activity.ProPromotionActivity;
import com.melrilix.videoeditor.main.ui.activity.SettingsActivity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.AppPreferences;
import common.config.ConfigManager;
import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The home screen: its edit and template tabs (the template tab lists the resource server's
 * categories), the settings entry, and what it offers on a fresh start (the rate dialog once a
 * video was saved, otherwise the pro promotion every three days).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
    /**
     * Milliseconds in a day, used to age the promotion's last-shown time.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void showsBothTabsAndOpensSettings() {
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.b9l);
        assertEquals(2, tabs.getTabCount());
        // This first start counts as one launch.
        assertEquals(1, AppPreferences.getLaunchTimes(activity));

        // A fresh install also opens the pro promotion; only what the tap starts counts here.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        activity.findViewById(R.id.a_b).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void templateTabListsTheServersCategoriesAfterTheFavorites() throws Exception {
        // The resource server on this machine answers every list with two categories.
        HttpClient.mSyncHttpClient = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create("{\"code\":0,\"data\":[{\"id\":\"1\",\"name\":\"Love\"},{\"id\":\"2\",\"name\":\"Travel\"}]}",
                        MediaType.get("application/json"))).build()).build();
        try {
            MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
            ((TabLayout) activity.findViewById(R.id.b9l)).getTabAt(1).select();
            shadowOf(Looper.getMainLooper()).idle();
            TabLayout categories = activity.findViewById(R.id.b6z);
            // Polls up to 100 times 50 ms, about 5 s of real time, running the main looper each
            // round until category tabs appear.
            for (int i = 0; i < 100 && categories.getTabCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Three tabs: one before the server's two, so "Love" sits at index 1.
            assertEquals(3, categories.getTabCount());
            assertEquals("Love", ((TextView) categories.getTabAt(1).getCustomView().findViewById(com.dalrivio.publik.R.id.tv_title)).getText().toString());
        } finally {
            // Restores null so later tests aren't answered by this interceptor.
            HttpClient.mSyncHttpClient = null;
        }
    }

    @Test
    public void offersTheRateDialogOrThePromotionByTheirRules() {
        Context context = RuntimeEnvironment.getApplication();
        // A saved video and a third launch: the rate dialog, and no promotion.
        prefs(context).putInt("save_success_count", 1).putInt("launch_times", 2).commit();
        MainActivityNew rated = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(rated.getSupportFragmentManager().findFragmentByTag("RateStarsDialogFragment"));
        // Scans past the other started screens to make sure none is the promotion.
        assertNull(startedPromotion(rated));

        // No rating due: the promotion waits three days after it was last shown.
        prefs(context).putBoolean("rate_never_show", true)
                .putLong("show_pro_promotion_page_latest_time", System.currentTimeMillis() - DAY).commit();
        assertNull(startedPromotion(Robolectric.buildActivity(MainActivityNew.class).setup().get()));

        // Four days is more than the three-day wait, so this start opens the promotion.
        prefs(context).putLong("show_pro_promotion_page_latest_time", System.currentTimeMillis() - 4 * DAY).commit();
        assertNotNull(startedPromotion(Robolectric.buildActivity(MainActivityNew.class).setup().get()));
    }

    @Test
    public void opensOnALaterLaunchThatShowsTheCardAdOnTheMainPage() {
        // launch_times 1 makes this a later launch; the card-ad flag is given as the string
        // "false".
        prefs(RuntimeEnvironment.getApplication()).putInt("launch_times", 1).commit();
        ConfigManager.values.put("app_ShowMainPageCardAdOnlyBack", "false");
        try {
            MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, ((TabLayout) activity.findViewById(R.id.b9l)).getTabCount());
        } finally {
            // Removed so the flag doesn't reach later tests through the shared map.
            ConfigManager.values.remove("app_ShowMainPageCardAdOnlyBack");
        }
    }

    private static android.content.SharedPreferences.Editor prefs(Context context) {
        // An editor on the "main" preferences file the screen reads; callers use commit so the
        // values are written before the activity is built.
        return context.getSharedPreferences("main", Context.MODE_PRIVATE).edit();
    }

    /**
     * Takes started intents off the queue until it finds ProPromotionActivity; it returns null
     * when none is there, and the intents before the match are used up either way.
     */
    private static Intent startedPromotion(MainActivityNew activity) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (ProPromotionActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
