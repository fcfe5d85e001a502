package com.welvelix.common.ad.admob;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.welvelix.common.activity.ThinkActivity;

import ad.admob.AdmobSplashWaitRunnable;
import ad.admob.AdmobTestActivityRunnable;
import ad.admob.AdmobTimeoutRunnable;
import app.support.ThLog;
import g.r.a.r.adconfig.AdPreferences;

/**
 * Splash that shows an AdMob app open ad. After getDelayMillis it waits up to getAdWaitTimeout for
 * the ad, shows it, and finishes when the ad closes or fails.
 */
public abstract class AdmobAppOpenSplashActivity extends ThinkActivity {
    public static final ThLog LOG = new ThLog("AdmobAppOpenSplashActivity");

    public static final String INTENT_KEY_BACK_TO_FRONT = "back_to_front";
    public static final int REQUEST_CODE_TEST_AD = 20220523;

    /** True when the splash was opened because the app came back to the front. */
    public boolean backToFront;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public abstract long getDelayMillis();

    public abstract int getLayoutId();

    /** How long to wait for the ad, counted from the start of the splash. */
    public long getAdWaitTimeout() {
        // For example, a 2000 ms delay gives a 5000 ms wait and a 15000 ms max show duration.
        return getDelayMillis() + 3000;
    }

    /** The longest the splash may stay up before it closes by itself. */
    public long getMaxShowDuration() {
        return getAdWaitTimeout() + 10000;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        backToFront = getIntent().getBooleanExtra(INTENT_KEY_BACK_TO_FRONT, false);
        // Taken before the delay, so the wait runnable measures from the start of the splash.
        long startTime = SystemClock.elapsedRealtime();
        // In test mode only the test runnable is posted; neither the ad wait nor the max-duration
        // timeout is scheduled.
        if (AdPreferences.getBoolean(this, "local_test_mode_enabled", false)) {
            handler.postDelayed(new AdmobTestActivityRunnable(this), getDelayMillis());
            return;
        }
        // The wait runs on its own thread so the main thread isn't blocked while it waits for the
        // ad.
        handler.postDelayed(() -> new Thread(new AdmobSplashWaitRunnable(this, startTime)).start(), getDelayMillis());
        handler.postDelayed(new AdmobTimeoutRunnable(this), getMaxShowDuration());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any result from the test ad screen ends the splash.
        if (requestCode == REQUEST_CODE_TEST_AD) {
            finishSplash(true);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The splash can't be skipped with back; it closes by itself.
    }

    public void finishSplash(boolean adShown) {
        // Later calls do nothing once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        LOG.debug("finishSplash, adShown: " + adShown + ", backToFront: " + backToFront);
        handler.removeCallbacksAndMessages(null);
        finish();
    }
}
