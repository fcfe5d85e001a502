package ads.listener;

/**
 * No-op helper for {@link RewardedAdListener}.
 */
public final class VideoAdHelper {

    public static void attachRewardListener(RewardedAdListener listener) { }
}
