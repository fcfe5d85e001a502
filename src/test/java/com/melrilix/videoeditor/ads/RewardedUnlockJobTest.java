package com.melrilix.videoeditor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.api.manager.UIConfiguration;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.melrilix.videoeditor.application.ProviderFirstApplication;
import com.melrilix.videoeditor.main.ToolboxJobTest;
import com.melrilix.videoeditor.main.ui.activity.toolbox.CropActivity;
import com.welvelix.common.ad.R;
import com.welvelix.common.ad.debug.TestFullScreenActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

import ad.AdsTestSetup;
import ad.admob.AdmobAdProviderFactory;
import ads.max.provider.MaxRewardedProvider;
import app.adprovider.ProviderString;
import app.ads.facebook.FacebookAdProviderFactory;
import app.pangle.MelviNorAdProviderFactory;
import ad.core.AdPresenterManager;
import ad.core.AdProviderFactory;
import app.mvp.presenter.Presenter;
import app.rewardads.UnlockFeatureType;
import common.config.ConfigManager;

/**
 * Rewarded unlock (CommonRewardVideoActivity, as the toolbox screens' and the editor's "remove
 * watermark" use it): the toolbox's crop screen preloads the rewarded video, the user watches it
 * from the watermark's button, and once it closes rewarded the watermark is gone; closed before
 * its end, the not-completed dialog offers to go on watching; with the placement off the user only
 * gets a message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardedUnlockJobTest {

    public static class HostActivity extends CommonRewardVideoActivity<Presenter> {
        int unlocked;
        int failed;

        @Override
        public String getRewardedVideoPresenterStr() {
            return "R_Test";
        }

        @Override
        public void onRewardedAdClosedAndRewarded() {
            unlocked++;
        }

        @Override
        public void onRewardedAdFailed() {
            failed++;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private AdPresenterManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = AdsTestSetup.init(app);
    }

    @Test
    @Config(application = ProviderFirstApplication.class)
    public void watchingTheVideoRemovesTheToolsWatermark() throws Exception {
        ConfigManager.values.put("ads_R_Common", AdsTestSetup.placement("Test-RewardedVideo", ""));
        try {
            Intent tool = ToolboxJobTest.pickWithTool(2, 2001, ToolboxJobTest.clip(folder));
            CropActivity crop = Robolectric.buildActivity(CropActivity.class, tool).setup().get();
            idle(1000);
            assertTrue(crop.isAdLoaded());
            ArrayList<View> remove = new ArrayList<>();
            crop.findViewById(magicvideo.videoeditor.videomaker.videocollage.R.id.crop_preview).findViewsWithText(remove,
                    crop.getString(com.dalrivio.publik.R.string.alert_remove_watermark), View.FIND_VIEWS_WITH_TEXT);

            // The watermark's button asks first; "watch" shows the video.
            remove.get(0).performClick();
            idle(100);
            DialogFragment ask = (DialogFragment) crop.getSupportFragmentManager()
                    .findFragmentByTag("AskUserToViewRewardVideoDialogFragment");
            ask.requireView().findViewById(R.id.bhs).performClick();
            idle(100);
            Intent shown = shadowOf(app).getNextStartedActivity();
            assertNotNull(shown);
            assertEquals(TestFullScreenActivity.class.getName(), shown.getComponent().getClassName());
            assertTrue(crop.withWatermark);

            TestFullScreenActivity ad = Robolectric.buildActivity(TestFullScreenActivity.class, shown).setup().get();
            ad.findViewById(R.id.btn_close).performClick();
            idle(100);

            assertFalse(crop.withWatermark);
            assertFalse(remove.get(0).isShown());
            // The watched video is used up; a new one has to be loaded for the next unlock.
            assertFalse(crop.isAdLoaded());
        } finally {
            ConfigManager.values.remove("ads_R_Common");
            BaseSdkEntry.getSdkService().initConfiguration(null, new UIConfiguration());
        }
    }

    @Test
    public void closingTheVideoEarlyAsksToGoOnWatching() {
        HostActivity host = hostWithRewardedUnit("ca-app-pub-test/rewarded");
        assertTrue(host.isAdLoaded());

        RewardedAd.closeNextBeforeReward();
        assertTrue(host.showWatchRewardedDirectly(UnlockFeatureType.REMOVE_WATERMARK));
        idle(100);
        assertEquals(0, host.unlocked);
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag("ViewRewardVideoNotCompletedDialogFragment");
        assertTrue(dialog instanceof RewardedVideoActivity.ViewRewardVideoNotCompletedDialogFragment);

        // "Continue": a new video is loaded and shown, and this time it is watched to the end.
        ((AlertDialog) dialog.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1000);
        assertEquals(1, host.unlocked);
    }

    @Test
    public void aPreloadAfterAFailedRequestStaysSilent() {
        HostActivity host = hostWithRewardedUnit("fail");
        assertFalse(host.showWatchRewardedDirectly(UnlockFeatureType.REMOVE_WATERMARK));
        idle(1000);
        assertEquals(1, host.failed);

        // the host preloads again in the background: its failure tells the user nothing
        host.loadRewardedVideo();
        idle(1000);
        assertEquals(1, host.failed);
    }

    /** Admob set up with one rewarded placement of the given unit, then the host screen opened. */
    private HostActivity hostWithRewardedUnit(String unit) {
        return hostWithRewardedUnit("Admob", new AdmobAdProviderFactory(), unit);
    }

    /**
     * The vendor set up (with an app id, which Pangle's init needs) with one rewarded placement of
     * the given unit, then the host screen opened.
     */
    private HostActivity hostWithRewardedUnit(String vendor, AdProviderFactory factory, String unit) {
        ConfigManager.values.put("ads_VendorInitData", "{\"" + vendor + "\":{\"appId\":\"test-app\"}}");
        manager.registerProviderFactory(factory);
        factory.init(app);
        idle(100);
        ConfigManager.values.put("ads_R_Test", "{\"Enabled\":true,\"Flow\":[\"a\"],\"Providers\":{\"a\":"
                + "{\"ProviderType\":\"" + vendor + "-RewardedVideo\",\"\":\"" + unit + "\"}}}");
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        idle(1000);
        return host;
    }

    @Test
    public void aFacebookRewardedVideoWatchedToItsEndUnlocks() {
        HostActivity host = hostWithRewardedUnit("Facebook", new FacebookAdProviderFactory(), "fb-rewarded");
        assertTrue(host.isAdLoaded());

        assertTrue(host.showWatchRewardedDirectly(UnlockFeatureType.REMOVE_WATERMARK));
        idle(100);
        assertEquals(1, host.unlocked);
    }

    @Test
    public void aPangleRewardedVideoAskedForWhileLoadingIsShownOnceLoaded() {
        HostActivity host = hostWithRewardedUnit("MelviNor", new MelviNorAdProviderFactory(), "pangle-rewarded");
        assertTrue(host.showWatchRewardedDirectly(UnlockFeatureType.REMOVE_WATERMARK));
        idle(100);
        assertEquals(1, host.unlocked);

        // The watched video is used up, so the second unlock asks while the next one loads; it is
        // shown as soon as it has loaded.
        assertFalse(host.showWatchRewardedDirectly(UnlockFeatureType.REMOVE_WATERMARK));
        idle(1000);
        assertEquals(2, host.unlocked);
    }

    @Test
    public void aMaxRewardedAdShownBeforeItsLoadShowsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaxRewardedProvider max = new MaxRewardedProvider(app, new ProviderString("Max-RewardedVideo", "m", null), "max-unit");
        max.showAd(activity);
        assertFalse(max.hasFetched());
    }

    @Test
    public void aDisabledPlacementShowsNothing() {
        ConfigManager.values.put("ads_R_Test", "{\"Enabled\":false}");
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        idle(1000);

        assertFalse(host.showWatchRewardedDirectly(UnlockFeatureType.REMOVE_WATERMARK));
        idle(100);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(0, host.unlocked);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
