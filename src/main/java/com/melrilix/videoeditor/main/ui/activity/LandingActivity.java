/*
 * Splash screen that fades in its title and then opens the next screen when asked. The fade's end
 * and the session started in onStart each hand this activity to a listener. navigateToNextPage is
 * the single way out, and it acts at most once.
 */
package com.melrilix.videoeditor.main.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrilix.videoeditor.common.ui.activity.VMBaseActivity;

import app.support.ThLog;
import common.config.ConfigManager;
import app.ui.event.BranchInitListener;
import app.ui.event.LandingAnimatorListener;
import app.ui.event.LandingCountDownTimer;
import i.a.a.e_2;
import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The splash: shows the title, then opens the first-open page on the first run and the home
 * screen after that.
 */
public class LandingActivity extends VMBaseActivity {
    public static final ThLog logger = ThLog.forClass(LandingActivity.class);

    public View logoView;
    public LandingCountDownTimer countDownTimer;
    private boolean mNavigated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);
        logoView = findViewById(R.id.pb_landing_loading);

        // Fades the title from transparent to opaque over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.tv_landing_title), View.ALPHA, 0f, 1f);
        animator.setDuration(500);
        animator.addListener(new LandingAnimatorListener(this));
        animator.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start and passes the data URI of the launching intent, which may be null.
        e_2.getInstance().initSession(new BranchInitListener(this), getIntent().getData(), this);
    }

    @Override
    public void onDestroy() {
        // Stops the timer so it cannot fire into a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The remote config has been loaded for this run.
     */
    public boolean hasNewConfigVersion() {
        return ConfigManager.ready;
    }

    /**
     * The template (AE) list is cached from an earlier fetch.
     */
    public boolean hasCachedVideoAeData() {
        return getSharedPreferences("main", MODE_PRIVATE).getBoolean("has_cached_video_ae_data", false);
    }

    public void navigateToNextPage() {
        // Repeat calls, and calls made after the activity has started closing, do nothing, so only
        // one page is ever opened.
        if (mNavigated || isFinishing() || isDestroyed()) {
            return;
        }
        mNavigated = true;
        boolean shownFirstOpen = getSharedPreferences("main", MODE_PRIVATE).getBoolean("is_shown_first_open_page", false);
        // On the first run, while the flag is still false, this goes to FirstOpenActivity; later
        // runs go to MainActivityNew.
        Intent intent = new Intent(this, shownFirstOpen ? MainActivityNew.class : FirstOpenActivity.class);
        startActivity(intent);
        // Finishing removes the splash so Back does not return to it.
        finish();
    }
}
