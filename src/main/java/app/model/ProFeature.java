/*
 * Lists the Pro features. Each one pairs a drawable icon id with a string title id, and both are
 * fixed at construction and exposed as public final fields. Declaration order is ordinal order, so
 * code that iterates values() sees PRO_NO_ADS first and PRO_MORE_EDITS eleventh and last.
 */
package app.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import magicvideo.videoeditor.videomaker.videocollage.R;

public enum ProFeature {
    PRO_NO_ADS(R.drawable.axx, R.string.a_y),
    PRO_HD(R.drawable.axy, R.string.a_u),
    PRO_TEMPLATE(R.drawable.axz, R.string.aa6),
    PRO_SLIDESHOW(R.drawable.ay0, R.string.aa2),
    PRO_MORE_TRANSITIONS(R.drawable.ay1, R.string.a_x),
    PRO_GIF(R.drawable.ay2, R.string.a_t),
    PRO_ONE_SHOOTING(R.drawable.ay3, R.string.aa0),
    PRO_SPECIAL_EFFECTS(R.drawable.ay4, R.string.aa3),
    PRO_NO_WATERMARK(R.drawable.ay5, R.string.a_z),
    PRO_AMAZING_FILTER(R.drawable.ay6, R.string.a_o),
    PRO_MORE_EDITS(R.drawable.ay7, R.string.a_w);

    @DrawableRes
    public final int iconRes;
    @StringRes
    public final int titleRes;

    ProFeature(@DrawableRes int iconRes, @StringRes int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

}
