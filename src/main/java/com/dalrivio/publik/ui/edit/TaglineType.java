/*
 * Maps each kind of timeline tag to a pair of drawable resources, one for its normal state and one
 * for its selected state, which callers read through the two getters; TaglineView decodes both
 * icons for six of these kinds when it is created.
 */
package com.dalrivio.publik.ui.edit;

import androidx.annotation.DrawableRes;

import com.dalrivio.publik.R;

public enum TaglineType {
    /**
     * NONE stores -1 for both icons and means no kind is chosen, as in TaglineView.loadData, so it
     * has no drawable to decode or draw.
     */
    NONE(-1, -1),
    TEXT(R.drawable.th_ic_tagline_text_default, R.drawable.th_ic_tagline_text_select),//文字
    STICKER(R.drawable.th_ic_tagline_sticker_default, R.drawable.th_ic_tagline_sticker_select),// 贴纸
    EFFECT(R.drawable.th_ic_tagline_effect_default, R.drawable.th_ic_tagline_effect_select),// 特效
    GRAFFITI(R.drawable.th_ic_tagline_graffiti_default, R.drawable.th_ic_tagline_graffiti_select),// 涂鸦
    MARK(R.drawable.th_ic_tagline_mark_default, R.drawable.th_ic_tagline_mark_select),// 蒙版
    COLLAGE(R.drawable.th_ic_tagline_collage_default, R.drawable.th_ic_tagline_collage_select),// 画中画
    FILTER(R.drawable.th_ic_tagline_filter_default, R.drawable.th_ic_tagline_filter_select),
    ADJUST(R.drawable.th_ic_tagline_adjust_default, R.drawable.th_ic_tagline_adjust_select);
    @DrawableRes
    private final int defaultDrawable;
    @DrawableRes
    private final int selectDrawable;

    TaglineType(@DrawableRes int defaultDrawable, @DrawableRes int selectDrawable) {
        this.defaultDrawable = defaultDrawable;
        this.selectDrawable = selectDrawable;
    }

    public int getDefaultDrawable() {
        return defaultDrawable;
    }

    public int getSelectDrawable() {
        return selectDrawable;
    }
}
