package com.facebook.ads;

import android.content.Context;

/** Stand-in for Facebook Audience Network: a placeholder rewarded video, completed then closed. */
public class RewardedVideoAd extends StandInAd {
    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public boolean show() {
        if (!isAdLoaded()) {
            return false;
        }
        RewardedVideoAdListener listener = (RewardedVideoAdListener) adListener;
        loaded = false;
        post(() -> {
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
        return true;
    }
}
