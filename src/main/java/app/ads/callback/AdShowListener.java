package app.ads.callback;

import app.common.core.ads.provider.data.NativeAdData;

/**
 * Ad show callback interface.
 * 展示广告的一刻
 */
public interface AdShowListener extends AdEventListener {

    /**
     * The callback for ad click event.
     * 广告点击时候 的回调
     */

    default void onAdClicked() {
    }

    /**
     * The callback for ad show event.
     * 展示广告的回调
     *
     * @param adData Native ad data.
     */

    default void onAdPresented(NativeAdData adData) {
    }


    /**
     * The callback for ad closing event.
     * 广告关闭事件 的回调
     */

    default void onAdClosed() {
    }
}
