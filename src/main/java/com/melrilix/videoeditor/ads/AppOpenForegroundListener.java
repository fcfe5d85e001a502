package com.melrilix.videoeditor.ads;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.welvelix.common.AppStateController;
import com.welvelix.common.ad.admob.AdmobAppOpenAdManager;
import com.welvelix.common.ad.admob.AdmobAppOpenSplashActivity;

import ad.core.AdPresenterManager;
import ads.presenter.AdType;
import app.support.ThLog;

/**
 * Shows InsideLandingActivity (the app-open ad splash) when the app comes back to the front, if
 * the O_AppBackToFront placement may show; an app open ad is loaded when the app goes to the back.
 * Registered in AppStateController.foregroundListeners.
 */
public class AppOpenForegroundListener implements AppStateController.ForegroundListener {
    static final ThLog LOG = new ThLog("AppOpenForegroundListener");

    public static final String PLACEMENT_BACK_TO_FRONT = "O_AppBackToFront";

    @Override
    public void onForeground(@Nullable Activity foreActivity) {
        // Skips when there is no front activity, or when the front activity is the splash itself,
        // so returning to the splash does not stack another one.
        if (foreActivity == null || foreActivity instanceof AdmobAppOpenSplashActivity) {
            return;
        }
        // The first start goes through the launcher splash, not this one.
        if (AppStateController.getInstance().lastBackgroundTime <= 0) {
            return;
        }
        if (!AdPresenterManager.getInstance().shouldShowAd(PLACEMENT_BACK_TO_FRONT, AdType.AppOpen)) {
            LOG.debug("App open ad should not show, skip the splash");
            return;
        }
        Intent intent = new Intent(foreActivity, InsideLandingActivity.class);
        // Tells the splash it was opened for a return to the front.
        intent.putExtra(AdmobAppOpenSplashActivity.INTENT_KEY_BACK_TO_FRONT, true);
        foreActivity.startActivity(intent);
        // No transition animation, so the splash appears at once over the activity.
        foreActivity.overridePendingTransition(0, 0);
    }

    @Override
    public void onBackground(@Nullable Activity foreActivity) {
        if (foreActivity != null) {
            // Loads while the app is in the back, so an ad can be ready when it returns.
            AdmobAppOpenAdManager.getInstance().loadAd(foreActivity);
        }
    }
}
