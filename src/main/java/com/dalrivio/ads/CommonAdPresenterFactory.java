/*
 * Maps native ad placement names to views: the media-select and music-select banner names both get
 * a MediaSelectBannerAdPlacement carrying that name. Any other name goes to the parent factory.
 */
package com.dalrivio.ads;

import android.content.Context;

import ad.placement.NativeAdViewBase;
import ad.core.AdPresenterFactory;

public class CommonAdPresenterFactory extends AdPresenterFactory {
    public static final String AD_PRESENTER_MUSIC_SELECT_BANNER_CARD = "NB_MusicSelectBannerCard";

    /**
     * 文件选择  文件选择列表banner广告
     */
    public static final String AD_PRESENTER_MEDIA_SELECT_BANNER_CARD = "NB_MediaSelectBannerCard";

    @Override
    public NativeAdViewBase createNativeAdPlacement(Context context, String name) {
        // A switch on a String throws NullPointerException when the name is null.
        switch (name) {
            case AD_PRESENTER_MEDIA_SELECT_BANNER_CARD:
            case AD_PRESENTER_MUSIC_SELECT_BANNER_CARD:
                return new MediaSelectBannerAdPlacement(context, name);
            default:
                break;
        }
        return super.createNativeAdPlacement(context,name);
    }
}
