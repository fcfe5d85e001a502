package com.welvelix.common.ad;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.welvelix.common.activity.ThinkActivity;

import ad.core.AdCountDownOverTask;
import ad.core.AdPresenterManager;
import ad.core.MaxDurationFinishTask;
import ad.core.ShowDurationTimeoutTask;
import ad.core.SplashLaunchTask;
import ads.listener.AdListener2;
import ads.presenter.AdType;
import ads.presenter.SplashAdPresenter;
import app.adprovider.AdProviderInfo;
import ad.provider.AdProvider;
import app.support.ThLog;

/**
 * Shows the splash ad of the placement in the "ad_presenter_str" extra, then opens the target
 * activity (if any) and finishes. It gives up when no ad is shown within the max duration.
 */
public class SplashAdActivity extends ThinkActivity {
    public static final ThLog logger = new ThLog("SplashAdActivity");

    /** How long to wait for the splash ad before giving up. */
    public static final long MAX_DURATION = 5000;
    /** How long a shown splash ad stays before the splash finishes. */
    public static final long SHOW_DURATION = 5000;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public SplashAdPresenter adPresenter;
    public boolean adClicked;
    public boolean paused;
    public String targetClassName;
    public Bundle targetIntentBundle;
    public String targetIntentAction;
    /**
     * -1 means that no flags were passed.
     */
    public int targetIntentFlags = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        Intent intent = getIntent();
        targetClassName = intent.getStringExtra("target_class_name");
        targetIntentBundle = intent.getBundleExtra("target_intent_extras");
        targetIntentAction = intent.getStringExtra("target_intent_action");
        targetIntentFlags = intent.getIntExtra("target_intent_flags", -1);

        String presenterName = intent.getStringExtra("ad_presenter_str");
        AdPresenterManager manager = AdPresenterManager.getInstance();
        // Without a name, or when the precheck fails, the splash ends without an ad.
        if (presenterName == null || !manager.preCheckBeforeCreatePresenter(presenterName)) {
            finishSplash(false);
            return;
        }
        AdProviderInfo providerInfo = new AdProviderInfo(presenterName, AdType.Splash);
        AdProvider[] providers = manager.createAdProviders(getApplicationContext(), providerInfo);
        if (providers == null || providers.length <= 0) {
            finishSplash(false);
            return;
        }
        adPresenter = manager.presenterFactory.createSplashAdPresenter(this, providerInfo, providers);
        // The container is set before loadAd so the ad has a place to show.
        adPresenter.adContainer = (ViewGroup) findViewById(R.id.ad_container);
        adPresenter.callback = new SplashAdListener(this);
        adPresenter.loadAd(this);
        // Cleared by finishSplash, so this only fires when the splash is still up after
        // MAX_DURATION (5000 ms).
        handler.postDelayed(new MaxDurationFinishTask(this), MAX_DURATION);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags are needed: a resume with no pause first, or a pause without a click, doesn't
        // end the splash.
        if (paused && adClicked) {
            // Back from the page the ad opened.
            finishSplash(true);
        }
        paused = false;
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The splash can't be skipped with back.
    }

    @Override
    public void onDestroy() {
        // Drops pending timeouts and launch tasks, so none run on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (adPresenter != null) {
            adPresenter.destroy(this);
        }
        super.onDestroy();
    }

    public void finishSplash(boolean adShown) {
        logger.debug("finishSplash, adShown: " + adShown);
        // This also removes a launch task posted by an earlier call that has not yet run, so
        // repeated calls leave one pending launch. adShown is used only in the log.
        handler.removeCallbacksAndMessages(null);
        handler.post(new SplashLaunchTask(this));
    }

    /**
     * Holds the activity strongly for as long as the presenter keeps this callback.
     */
    public static class SplashAdListener implements AdListener2 {
        public final SplashAdActivity activity;

        public SplashAdListener(SplashAdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAdFailedToLoad(String msg) {
            logger.error("onAdFailedToLoad, " + msg, null);
            activity.finishSplash(false);
        }

        @Override
        public void onAdShown() {
            // Both tasks fire together, SHOW_DURATION (5000 ms) after the ad appears.
            activity.handler.postDelayed(new ShowDurationTimeoutTask(this), SHOW_DURATION);
            activity.handler.postDelayed(new AdCountDownOverTask(this), SHOW_DURATION);
        }

        @Override
        public void onAdClicked() {
            // Only recorded here; onResume acts on it after the opened page returns.
            activity.adClicked = true;
        }

        @Override
        public void onAdClosed() {
            activity.finishSplash(true);
        }
    }
}
