package ads.listener;

/**
 * Listener for rewarded ads.
 */
public interface RewardedAdListener extends AdListener2 {
    void onAdRewarded();
}
