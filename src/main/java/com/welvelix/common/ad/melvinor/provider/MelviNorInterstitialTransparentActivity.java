package com.welvelix.common.ad.melvinor.provider;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Shows a Pangle full screen or rewarded video that was loaded with a non-activity context: the
 * provider hands the ad over in pendingAd or rewardedAd before starting this screen.
 */
public class MelviNorInterstitialTransparentActivity extends Activity {
    public static TTFullScreenVideoAd pendingAd;
    public static TTRewardVideoAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If both are set, the full screen video is shown and the rewarded one is dropped.
        if (pendingAd != null) {
            pendingAd.showFullScreenVideoAd(this);
        } else if (rewardedAd != null) {
            rewardedAd.showRewardVideoAd(this);
        }
        // Both are cleared either way so the static fields keep no ad; the screen finishes at
        // once.
        pendingAd = null;
        rewardedAd = null;
        finish();
    }
}
