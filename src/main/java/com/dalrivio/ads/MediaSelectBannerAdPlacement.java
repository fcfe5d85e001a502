/*
 * Native ad template for the selection banners, supplying its layout and one color resource shared
 * by the name and description text.
 */
package com.dalrivio.ads;

import android.content.Context;

import com.dalrivio.publik.R;

import ad.placement.NativeAdTemplate;

public class MediaSelectBannerAdPlacement extends NativeAdTemplate {


    public MediaSelectBannerAdPlacement(Context context,  String name) {
        super(context,name);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_ads_media_select;
    }

    @Override
    public int getNameTextColorResId() {
        return R.color.ad_title_common;
    }

    @Override
    public int getDescTextColorResId() {
        return R.color.ad_title_common;
    }
}
