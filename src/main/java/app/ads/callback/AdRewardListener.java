package app.ads.callback;

/**
 * 激励广告的接口
 *
 *
 */
public interface AdRewardListener extends AdLifecycleListener {

}
