package com.dalrivio.publik.utils;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;

/**
 * Sizes of the timeline strips: one thumbnail THUMB_WIDTH x THUMB_HEIGHT px stands for ZOOM
 * seconds of video (the editor's item time).
 */
public class ThumbNailUtils {
    /**
     * The pixel sizes are computed once, when the class loads, at the density CoreUtils reports
     * then.
     */
    public static int THUMB_WIDTH = CoreUtils.dpToPixel(50);
    public static int THUMB_HEIGHT = CoreUtils.dpToPixel(50);
    public static float ZOOM = EditValueUtils.ITEM_TIME;
}
