/*
 * Drives InterstitialAdPresenter on a Robolectric host activity in a fixed order: build, load,
 * advance the main looper by a set amount of virtual time, then show. Each test reads the result
 * in one of two ways: how many times onAdInterstitialClosed ran, counted in closedCount, or which
 * activity the application was next asked to start. setUp stores a default I_Test placement before
 * each test, and some tests then overwrite it with their own JSON. The failure test finds the
 * provider being shown through InterstitialAdManager's closingPresenters and fires its failure
 * callback directly. The last test builds a MaxInterstitialAdProvider by itself and shows it
 * without ever loading it.
 */
package ad.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.welvelix.common.activity.ThinkActivity;
import com.welvelix.common.ad.MixInterstitialTransparentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import ad.AdsTestSetup;
import ads.max.provider.MaxInterstitialAdProvider;
import app.adprovider.ProviderString;
import ad.provider.AdProvider;
import ad.provider.InterstitialAdProvider;
import app.rewardads.InterstitialAdPresenter;
import common.config.ConfigManager;

/**
 * An interstitial before an action (as the home screen's buttons use app.rewardads
 * InterstitialAdPresenter; the shown ad is HomeInterstitialJobTest's): with the placement disabled
 * the action goes on at once; a native ad in the transparent container shows over the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialJobTest {

    /**
     * A bare ThinkActivity subclass, so that Robolectric can build a host of the type the
     * presenter helper takes.
     */
    public static class HostActivity extends ThinkActivity {
    }

    private Application app;
    /**
     * Counts close callbacks from presenters built by presenter(); JUnit makes a new instance for
     * each test method, so the count starts at zero every time.
     */
    private int closedCount;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdsTestSetup.init(app);
        // The default placement under key ads_I_Test comes from AdsTestSetup.placement; tests that
        // need another config put their own JSON under the same key after this.
        ConfigManager.values.put("ads_I_Test", AdsTestSetup.placement("Test-Interstitial", ""));
    }

    /**
     * Builds a presenter whose close callback does nothing but count, and calls create() on it
     * before returning, so each test gets a created presenter to load and show.
     */
    private InterstitialAdPresenter presenter(ThinkActivity host, String placement) {
        InterstitialAdPresenter presenter = new InterstitialAdPresenter(host, placement) {
            @Override
            public void onAdInterstitialClosed() {
                closedCount++;
            }
        };
        presenter.create();
        return presenter;
    }

    @Test
    public void goesOnAtOnceWhenThePlacementIsDisabled() {
        // With Enabled false, showAdsIfNeeded is expected to call the close callback once and
        // start no activity, so the action goes ahead with no ad.
        ConfigManager.values.put("ads_I_Test", "{\"Enabled\":false}");
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        InterstitialAdPresenter presenter = presenter(host, "I_Test");

        presenter.loadAds();
        idle(1000);
        presenter.showAdsIfNeeded();

        assertEquals(1, closedCount);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        presenter.destroy();
    }

    @Test
    public void nativeAdInTheTransparentContainerShows() {
        // One flow entry, p1, asks for a native test ad in container layout Container_4; the ad is
        // expected to open in MixInterstitialTransparentActivity.
        ConfigManager.values.put("ads_I_Test", "{\"Enabled\":true,\"Flow\":[\"p1\"],\"Providers\":{\"p1\":"
                + "{\"ProviderType\":\"Test-Native\",\"ContainerLayoutType\":\"Container_4\"}}}");
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        InterstitialAdPresenter presenter = presenter(host, "I_Test");
        presenter.loadAds();
        idle(1000);

        presenter.showAdsIfNeeded();
        idle(100);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(MixInterstitialTransparentActivity.class.getName(), shown.getComponent().getClassName());
        // The recorded intent is built into the real activity, and the test checks that it does
        // not finish itself straight away.
        MixInterstitialTransparentActivity ad = Robolectric.buildActivity(MixInterstitialTransparentActivity.class, shown).setup().get();
        assertFalse(ad.isFinishing());
        presenter.destroy();
    }

    @Test
    public void actionGoesOnWhenTheAdFailsToDisplay() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        InterstitialAdPresenter presenter = presenter(host, "I_Test");
        presenter.loadAds();
        idle(1000);

        presenter.showAdsIfNeeded();
        // Virtual time runs long enough for the show step to register the presenter in the
        // manager's closingPresenters, which the next line reads.
        idle(1100);
        // the ad network reports that the loaded ad could not be displayed
        AdProvider provider = InterstitialAdManager.getInstance(app).closingPresenters.values().iterator().next().getCurrentProvider();
        ((InterstitialAdProvider) provider).callback.onAdFailedToShow("display failed");
        idle(100);

        // A display failure counts as a close, so the caller's action still runs exactly once.
        assertEquals(1, closedCount);
        presenter.destroy();
    }

    @Test
    public void aMaxInterstitialShownBeforeItsLoadShowsNothing() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // This provider is never loaded, so showAd is expected to start no activity.
        new MaxInterstitialAdProvider(app, new ProviderString("Max-Interstitial", "m", null), "max-unit").showAd(host);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /**
     * Moves Robolectric's paused main looper forward by the given virtual time and runs every
     * posted or delayed task that falls due; no real time passes.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
