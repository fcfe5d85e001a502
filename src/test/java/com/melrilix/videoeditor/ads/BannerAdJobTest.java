/*
 * Tests ad cards on the home, save result and media select screens. setUp prepares the ads test
 * setup and clears the licence and review singletons. Each test then puts a placement into
 * ConfigManager.values under "ads_" plus the placement name, and drives a screen or presenter.
 * tearDown removes every key the tests put, together with the singletons. backToHome builds the
 * home screen, runs it through stop and restart, and gives it 2 s of looper time. A card counts as
 * shown when its title view holds "Test AD Title".
 */
package com.melrilix.videoeditor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrivio.ads.MediaSelectBannerAdPlacement;
import com.melrilix.videoeditor.main.ui.activity.MainActivityNew;
import com.melrilix.videoeditor.main.ui.activity.SaveResultActivity;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;
import com.welvelix.common.ad.mopub.customevent.MixNativeCustomEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import ad.AdsTestSetup;
import ad.core.AdPresenterManager;
import ad.provider.BaseAdProvider;
import ads.presenter.CloseClickListener;
import ads.presenter.ContainerAdPresenter;
import app.billing.LicenseManager;
import app.billing.model.LicenseSource;
import app.billing.model.LicenseStatus;
import app.billing2.ReviewPeriodChecker;
import app.model.MediaType2;
import app.preload.AdPresenter;
import common.config.ConfigManager;
import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Banner and native cards: the home screen shows its banner card when the user comes back to it,
 * the save result screen shows its card in the placement its config names (Banner_1), the home
 * screen preloads the media select banner into its own placement; a pro user gets no banner.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdJobTest {
    /**
     * The id of the title view in a rendered card. Finding it inside a container proves that a
     * card was drawn there.
     */
    private static final int AD_TITLE = com.welvelix.common.ad.R.id.tv_display_name;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdsTestSetup.init(app);
        // Clearing the singletons makes getInstance rebuild them, so a licence saved in another
        // test is not seen here.
        ReviewPeriodChecker.instance = null;
        LicenseManager.instance = null;
    }

    /** Singletons and remote config values outlive the test: later tests start free, without these cards. */
    @After
    public void tearDown() {
        ReviewPeriodChecker.instance = null;
        LicenseManager.instance = null;
        ConfigManager.values.remove("ads_NB_MainPageBannerCard");
        ConfigManager.values.remove("ads_NB_SaveResultCard");
        ConfigManager.values.remove("ads_NB_MediaSelectBannerCard");
        ConfigManager.values.remove("ads_NB_MopubMix");
    }

    @Test
    public void homeShowsTheBannerCardWhenTheUserComesBack() {
        // The first argument picks the test native provider, and the second adds extra JSON
        // fields, empty for the defaults.
        ConfigManager.values.put("ads_NB_MainPageBannerCard", AdsTestSetup.placement("Test-Native", ""));

        // The card is checked after the user comes back to the home screen, not at its first
        // start.
        ViewGroup frame = backToHome().findViewById(R.id.cf);

        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals("Test AD Title", ((TextView) frame.findViewById(AD_TITLE)).getText().toString());
    }

    @Test
    public void saveResultShowsItsCardInTheConfiguredPlacement() {
        ConfigManager.values.put("ads_NB_SaveResultCard",
                AdsTestSetup.placement("Test-Native", "\"NativeAdPlacementType\":\"Banner_1\","));
        Intent start = new Intent(app, SaveResultActivity.class).putExtra("out_path", "/sdcard/DCIM/out.mp4")
                .putExtra("save_type", MediaType2.VIDEO);

        SaveResultActivity activity = Robolectric.buildActivity(SaveResultActivity.class, start).setup().get();
        // Looper time lets the card load and render after setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        ViewGroup container = activity.findViewById(R.id.ce);
        assertEquals("Test AD Title", ((TextView) container.findViewById(AD_TITLE)).getText().toString());
    }

    @Test
    public void homePreloadsTheMediaSelectBannerInItsPlacement() {
        ConfigManager.values.put("ads_NB_MediaSelectBannerCard", AdsTestSetup.placement("Test-Native", ""));

        backToHome();

        // preloadedAds is keyed by the placement name without the "ads_" prefix.
        ContainerAdPresenter preloaded = AdPresenter.getInstance().preloadedAds.get("NB_MediaSelectBannerCard");
        assertTrue(preloaded.isLoaded());
        // The preload uses the media select renderer, not the default one, so the card fits its
        // own placement.
        assertTrue(preloaded.nativeRenderer instanceof MediaSelectBannerAdPlacement);
    }

    @Test
    public void aProUserSeesNoBanner() {
        ConfigManager.values.put("ads_NB_MainPageBannerCard", AdsTestSetup.placement("Test-Native", ""));
        // the licence profile is keyed by the device id, which every device has
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c1a9e7b3d4c60");
        // A saved Play pro licence with status OK makes the home screen hide its container and
        // leave it without a card.
        LicenseManager.getInstance(app).saveLicense(LicenseManager.createLicense(LicenseSource.PLAY_PRO_IAB, LicenseStatus.OK));

        ViewGroup frame = backToHome().findViewById(R.id.cf);

        assertEquals(View.GONE, frame.getVisibility());
        assertNull(frame.findViewById(AD_TITLE));
    }

    @Test
    public void closingACardWithoutAListenerEmptiesItsContainer() {
        ConfigManager.values.put("ads_NB_SaveResultCard", AdsTestSetup.placement("Test-Native", ""));
        // The presenter is built by placement name, with no screen involved.
        ContainerAdPresenter presenter = AdPresenterManager.getInstance().createNativeAndBannerPresenterByName(app, "NB_SaveResultCard");
        FrameLayout container = new FrameLayout(app);
        container.addView(new View(app));

        // With no close listener set, the click removes every child: the container's one child
        // leaves 0.
        new CloseClickListener(presenter, container).onClick(container);

        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aMediatedNativeCardIsDestroyedWhenMoPubInvalidatesIt() {
        ConfigManager.values.put("ads_NB_MopubMix", AdsTestSetup.placement("Test-Native", ""));
        MixNativeCustomEvent event = new MixNativeCustomEvent();
        event.loadNativeAd(app, new CustomEventNative.CustomEventNativeListener() {
            @Override
            public void onNativeAdLoaded(BaseNativeAd nativeAd) {
            }

            @Override
            public void onNativeAdFailed(NativeErrorCode errorCode) {
            }
        }, Collections.emptyMap(), Collections.singletonMap("ProviderType", "Test-Native"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(event.presenter.isLoaded());

        event.onInvalidate();
        // Invalidating the event destroys the presenter's first provider, which is the one that
        // loaded.
        assertTrue(((BaseAdProvider) event.presenter.providers[0]).destroyed);
    }

    /** Opens the home screen, leaves it and comes back to it. */
    private static MainActivityNew backToHome() {
        ActivityController<MainActivityNew> controller = Robolectric.buildActivity(MainActivityNew.class).setup();
        // Runs the tasks posted during setup before the screen is stopped.
        shadowOf(Looper.getMainLooper()).idle();
        // A full leave-and-return cycle, as when the user switches away from the app and back.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return controller.get();
    }
}
