package com.alvaza.utils.internal;

import com.alvaza.BaseVirtual.Size;
import java.util.ArrayList;
import java.util.List;

import android.graphics.Rect;
import android.graphics.RectF;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.caption.CaptionLiteObject;

/**
 * Makes the subtitle object (SEO) that shows a caption lite: its picture, time (seconds to
 * milliseconds), angle, animations and place (show rect relative to size).
 */
public class SeoFactory {
    public static void bind(SEO seo, CaptionLiteObject lite, Size size) {
        seo.setPath(lite.getPath());
        // Rounded to the nearest ms, where buildEffects() truncates.
        seo.setTimeRange(Math.round(lite.getTimelineStart() * 1000), Math.round(lite.getTimelineEnd() * 1000));
        seo.setRotation(lite.getAngle());
        seo.setList(lite.getAnimationList());
        RectF show = lite.getShowRectF();
        // The show rect is in fractions of the size. Example: right 0.25 of a 1280 width gives
        // 320. Without a size or show rect, the bounds are left alone.
        if (show != null && size != null) {
            seo.setBounds(new Rect(Math.round(show.left * size.width), Math.round(show.top * size.height),
                    Math.round(show.right * size.width), Math.round(show.bottom * size.height)));
        }
    }
    /**
     * Always a list of exactly one object.
     */
    public static List<SEO> create(CaptionLiteObject lite, Size size) {
        SEO seo = new SEO();
        bind(seo, lite, size);
        List<SEO> list = new ArrayList<>();
        list.add(seo);
        return list;
    }
}
