/*
 * Enumerates four toolbox tools: COMPRESS, PIP, CROP and GIF. Each pairs a drawable icon id with a
 * string title id that is fixed at construction.
 */
package app.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import magicvideo.videoeditor.videomaker.videocollage.R;

public enum ToolType {
    COMPRESS(R.drawable.or, R.string.al5),
    PIP(R.drawable.ou, R.string.al8),
    CROP(R.drawable.os, R.string.al6),
    GIF(R.drawable.ot, R.string.al7);

    @DrawableRes
    public final int iconRes;
    @StringRes
    public final int titleRes;

    ToolType(@DrawableRes int iconRes, @StringRes int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

}
