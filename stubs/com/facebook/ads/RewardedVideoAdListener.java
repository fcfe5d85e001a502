package com.facebook.ads;

/** Stand-in for Facebook Audience Network: rewarded video events. */
public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
