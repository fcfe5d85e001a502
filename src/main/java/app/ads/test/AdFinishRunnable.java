/*
 * When run, ends a test rewarded video by reporting the reward as earned and then the ad as
 * closed, in that order, through the provider's listener.
 */
package app.ads.test;

import ad.provider.RewardedVideoProvider;

public final class AdFinishRunnable implements Runnable {
    public final TestRewardedVideoAdProvider presenter;

    public AdFinishRunnable(TestRewardedVideoAdProvider instance) {
        this.presenter = instance;
    }

    @Override
    public final void run() {
        // The test provider is a RewardedVideoProvider, and adListener is read through that type.
        RewardedVideoProvider rewardedVideoProvider = this.presenter;
        ((RewardedVideoProvider.RewardedVideoListener) rewardedVideoProvider.adListener).onRewardEarned();
        ((RewardedVideoProvider.RewardedVideoListener) rewardedVideoProvider.adListener).onAdClosed();
    }
}
