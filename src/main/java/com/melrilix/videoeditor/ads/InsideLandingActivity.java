/*
 * Supplies a 2000 ms delay and the b0 layout to its app-open splash base class, which decides how
 * both are used.
 */
package com.melrilix.videoeditor.ads;

import com.welvelix.common.ad.admob.AdmobAppOpenSplashActivity;

import app.support.ThLog;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class InsideLandingActivity extends AdmobAppOpenSplashActivity {

    static final ThLog LOG = ThLog.forClass(InsideLandingActivity.class);

    @Override
    public long getDelayMillis() {
        return 2000;
    }

    @Override
    public int getLayoutId() {
        return R.layout.b0;
    }
}
