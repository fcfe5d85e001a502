package com.melrilix.videoeditor.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.melrilix.videoeditor.viewmodel.EditViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.billing.LicenseManager;
import app.billing2.ReviewPeriodChecker;
import app.edit.task.EditExitAdPolicy;
import common.config.ConfigManager;

/**
 * When leaving the editor goes through an interstitial: never in the review period, otherwise as
 * the remote switch says (on when unset); with no loaded ad the editor closes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditExitAdPolicyTest {
    /**
     * Each test gets a fresh activity and policy; the policy reads its state on every call, so one
     * instance covers all three cases in the first test.
     */
    private Application app;
    private FragmentActivity activity;
    private EditExitAdPolicy policy;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The config is marked ready so the switch put into ConfigManager.values below is what the
        // policy sees.
        ConfigManager.ready = true;
        // Singletons from earlier tests are dropped so their review-period or licence state
        // doesn't carry into this one.
        ReviewPeriodChecker.instance = null;
        LicenseManager.instance = null;
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        policy = new EditExitAdPolicy(null, activity);
    }

    @After
    public void tearDown() {
        ConfigManager.values.remove("app_ShowEditExitInterstitialAdEnabled");
        // The review-period times written by the test live in "main" and would otherwise reach
        // later tests.
        app.getSharedPreferences("main", Context.MODE_PRIVATE).edit().clear().commit();
        ReviewPeriodChecker.instance = null;
    }

    @Test
    public void exitAdOnlyOutsideTheReviewPeriodAndWhenSwitchedOn() {
        // With the switch unset and no review period, the ad is on.
        assertTrue(policy.isShouldShowInterstitialAd());

        ConfigManager.values.put("app_ShowEditExitInterstitialAdEnabled", "false");
        assertFalse(policy.isShouldShowInterstitialAd());
        // The switch is unset again so the last check tests the review period alone.
        ConfigManager.values.remove("app_ShowEditExitInterstitialAdEnabled");

        long now = System.currentTimeMillis();
        // The period began a minute ago (60_000 ms) and ends in an hour (3600_000 ms), so now lies
        // inside it, and it wins over the unset switch.
        app.getSharedPreferences("main", Context.MODE_PRIVATE).edit()
                .putLong("rp_start_time", now - 60_000).putLong("rp_end_time", now + 3600_000).commit();
        assertFalse(policy.isShouldShowInterstitialAd());
    }

    @Test
    public void withoutALoadedAdTheEditorClosesAtOnce() {
        // No ad was loaded in this test.
        new EditViewModel(app).exitWithInterstitialAd(activity, null, policy);

        assertTrue(activity.isFinishing());
    }
}
