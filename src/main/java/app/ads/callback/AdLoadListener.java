package app.ads.callback;

/**
 *  event ad load callback interface
 *  广告事件 加载的接口
 */
public interface AdLoadListener extends AdLifecycleListener {

    default void onAdClosed() {
    }

    default void onAdReady() {
    }

}
