/*
 * Enumerates share targets. Each one holds a drawable icon id and a string title id in public
 * final fields, set once by the constructor. OTHER comes last in declaration order, after the six
 * named platforms.
 */
package app.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import magicvideo.videoeditor.videomaker.videocollage.R;

public enum SharePlatform {
    INSTAGRAM(R.drawable.b0y, R.string.afu),
    YOUTUBE(R.drawable.b12, R.string.afz),
    TIKTOK(R.drawable.b0z, R.string.afw),
    FACEBOOK(R.drawable.b0x, R.string.aft),
    WHATSAPP(R.drawable.b11, R.string.afy),
    TWITTER(R.drawable.b10, R.string.afx),
    OTHER(R.drawable.mf, R.string.afv);

    @DrawableRes
    public final int iconRes;
    @StringRes
    public final int titleRes;

    SharePlatform(@DrawableRes int iconRes, @StringRes int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

}
