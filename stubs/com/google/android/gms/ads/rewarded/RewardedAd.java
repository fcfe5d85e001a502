package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for Google Mobile Ads SDK: a placeholder rewarded ad that grants its reward when shown,
 * unless a test asked for the next one to be closed before its end.
 */
public class RewardedAd extends FullScreenAd {
    private static boolean closeNextBeforeReward;

    /** Test hook: the next ad shown is closed before the reward, as a user leaving the video early. */
    public static void closeNextBeforeReward() {
        closeNextBeforeReward = true;
    }

    RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        answerLoad(adUnitId, new RewardedAd(adUnitId), callback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        boolean earned = !closeNextBeforeReward;
        closeNextBeforeReward = false;
        // Fixed reward here; the real ad grants the one served with it.
        showFullScreen(activity, earned ? () -> listener.onUserEarnedReward(new RewardItem("reward", 1)) : null);
    }
}
