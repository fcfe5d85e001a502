/*
 * Gives each kind of timeline item three fixed colour values, taken from EditValueUtils constants
 * and read through getters.
 */
package com.dalrivio.publik.ui.edit;

import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;

public enum DataTimeLineType {
    TEXT(EditValueUtils.COLOR_TEXT_DEFAULT, EditValueUtils.COLOR_TEXT_TAG, EditValueUtils.COLOR_TEXT_LIGHT),
    STICKER(EditValueUtils.COLOR_STICKER_DEFAULT, EditValueUtils.COLOR_STICKER_TAG, EditValueUtils.COLOR_STICKER_LIGHT),
    EFFECT(EditValueUtils.COLOR_EFFECT_DEFAULT, EditValueUtils.COLOR_EFFECT_TAG, EditValueUtils.COLOR_EFFECT_LIGHT),
    GRAFFITI(EditValueUtils.COLOR_DOODLE_DEFAULT, EditValueUtils.COLOR_DOODLE_TAG, EditValueUtils.COLOR_DOODLE_LIGHT),
    MARK(EditValueUtils.COLOR_MASK_DEFAULT, EditValueUtils.COLOR_MASK_TAG, EditValueUtils.COLOR_MASK_LIGHT),
    COLLAGE(EditValueUtils.COLOR_PIP_DEFAULT, EditValueUtils.COLOR_PIP_TAG, EditValueUtils.COLOR_PIP_LIGHT),
    ;


    /**
     * These fields are final and set once per constant when the enum class initialises, so the
     * colours cannot change at run time.
     */
    private final int mDefaultColor;
    private final int mTagColor;
    private final int mLightColor;

    /**
     * Arguments come in the order default, tag, light, which differs from the order of the
     * getters; a new constant must list its colours in this order.
     */
    DataTimeLineType(int defaultColor, int tagColor, int lightColor) {
        mDefaultColor = defaultColor;
        mTagColor = tagColor;
        mLightColor = lightColor;
    }

    public int getDefaultColor() {
        return mDefaultColor;
    }

    public int getLightColor() {
        return mLightColor;
    }

    public int getTagColor() {
        return mTagColor;
    }
}
