/*
 * Runs the app wall path end to end under Robolectric. setUp registers the Think factory, points
 * the AW_Test placement at it, resets the promotion controller and seeds its cache with one app.
 * The first test loads and shows the presenter, catches the started Intent and builds the activity
 * from it to read the listed app. The second test checks that a destroyed wall ignores promotion
 * updates.
 */
package ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.ad.think.R;
import com.welvelix.common.ad.think.ui.ThinkAppWallActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import ad.AdsTestSetup;
import ads.presenter.AdPresenterImpl;
import ads.presenter.AdType;
import app.adprovider.AdProviderInfo;
import app.ads.task.AppPromotionController;
import app.ads.task.ThinkAdProvider;
import app.startup.lifecycle.AdProviderContext;
import app.support.PrefsStore;
import common.config.ConfigManager;

/**
 * Promoted-app ads: an app wall placement served by the "Think" vendor loads the promotion list
 * (here the cached answer of the promotion server), and showing it opens ThinkAppWallActivity,
 * which lists the promoted apps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppWallJobTest {
    private Application app;
    private AdPresenterManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = AdsTestSetup.init(app);
        // Registers the factory for "Think" provider types so the AW_Test placement can be built.
        manager.registerProviderFactory(new ThinkAdProvider());
        ConfigManager.values.put("ads_VendorInitData", "{\"Test\":{},\"Think\":{}}");
        ConfigManager.values.put("ads_AW_Test", AdsTestSetup.placement("Think-AppWall", ""));
        // Each test gets a fresh controller, which is given a host context before it is used.
        AppPromotionController.instance = null;
        AppPromotionController.getInstance(app).host = new AdProviderContext(null, app);
        PrefsStore cache = new PrefsStore("AppRecommend");
        // The cached answer holds one promoted app; its display name is what the list must show
        // later.
        cache.putString(app, "PromotionApps", "[{\"promotion_type\":1,\"package_name\":\"com.example.promoted\","
                + "\"display_name\":\"Promoted App\",\"promotion_text\":\"Try it\",\"app_icon_url\":\"\","
                + "\"promotion_pic_url\":\"\"}]");
        // Stamped one second ago so the cached list reads as just refreshed.
        cache.putLong(app, "RefreshedTimeStamp", System.currentTimeMillis() - 1000);
    }

    @After
    public void tearDown() {
        // Removes only this placement; other config values stay.
        ConfigManager.values.remove("ads_AW_Test");
    }

    @Test
    public void appWallOpensAndListsThePromotedApps() throws Exception {
        AdProviderInfo info = new AdProviderInfo("AW_Test", AdType.AppWall);
        AdPresenterImpl presenter = manager.presenterFactory.createAppWallAdPresenter(app, info, manager.createAdProviders(app, info));
        presenter.loadAd(app);
        // Loading may finish on another thread, so the loop sleeps and then idles the main looper
        // until the presenter reports loaded, up to 50 rounds of 20 ms, about one second.
        for (int i = 0; i < 50 && !presenter.isLoaded(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(presenter.isLoaded());

        presenter.showAd(app);
        // Robolectric records the started Intent instead of launching anything; the Intent is used
        // below to build the activity.
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertNotNull(shown);
        assertEquals(ThinkAppWallActivity.class.getName(), shown.getComponent().getClassName());

        ThinkAppWallActivity wall = Robolectric.buildActivity(ThinkAppWallActivity.class, shown).setup().get();
        // Lets the activity's posted loading finish before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView apps = wall.findViewById(R.id.rv_apps);
        assertEquals(1, apps.getAdapter().getItemCount());
        // The first child row must show the cached display name.
        TextView name = apps.getChildAt(0).findViewById(R.id.tv_display_name);
        assertEquals("Promoted App", name.getText().toString());
    }

    @Test
    public void aClosedAppWallNoLongerReloadsOnPromotionUpdates() {
        ActivityController<ThinkAppWallActivity> controller = Robolectric.buildActivity(ThinkAppWallActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        controller.pause().stop().destroy();

        // Posted after destroy; the test expects loadTask to stay null because the destroyed wall
        // no longer reacts.
        EventBus.getDefault().post(new AppPromotionController.PromotionUpdatedEvent());
        assertNull(controller.get().loadTask);
    }
}
