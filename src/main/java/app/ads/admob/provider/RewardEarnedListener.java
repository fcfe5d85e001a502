/*
 * Reacts when the user earns a reward from an AdmobRewardedAdProvider ad. It logs the reward type
 * and amount together with the vendor config, then notifies the provider's callback.
 */
package app.ads.admob.provider;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import app.ads.callback.AdLoadListener;

public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final AdmobRewardedAdProvider provider;

    public RewardEarnedListener(AdmobRewardedAdProvider admobRewardedAdAdProvider) {
        this.provider = admobRewardedAdAdProvider;
    }

    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        AdmobRewardedAdProvider admobRewardedAdProvider = provider;
        // The reward type and amount are only logged; they are not passed on to the callback.
        StringBuilder sb = new StringBuilder("==> onUserEarnedReward, ");
        sb.append(admobRewardedAdProvider.adVendorConfig);
        sb.append(", Type: ");
        sb.append(rewardItem.getType());
        sb.append(", amount: ");
        sb.append(rewardItem.getAmount());

        AdmobRewardedAdProvider.logger.debug(sb.toString());

        // On reward, onAdReady is sent to the callback cast to AdLoadListener, and only when
        // that callback is non-null.
        AdLoadListener rewardAdLoadListener = (AdLoadListener) admobRewardedAdProvider.callback;
        if (rewardAdLoadListener != null) {
            rewardAdLoadListener.onAdReady();
        }
    }
}
