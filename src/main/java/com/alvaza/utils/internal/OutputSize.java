package com.alvaza.utils.internal;

import com.alvaza.BaseVirtual.Size;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.caption.CaptionLiteObject;
import java.util.List;

/**
 * The output size plain subtitles are placed in.
 */
public class OutputSize {
    /**
     * Null until setSize() is called. Subtitles made before then get no bounds, because SeoFactory
     * skips placement without a size.
     */
    private Size size;
    public void setSize(Size size) {
        this.size = size;
    }
    public List<SEO> createLite(CaptionLiteObject lite) {
        return SeoFactory.create(lite, size);
    }
    /**
     * Every object of the subtitle takes its current settings before the update flag is passed on
     * to it.
     */
    public void updateLite(CaptionLiteObject lite, List<SEO> seoList, boolean update) {
        for (SEO seo : seoList) {
            SeoFactory.bind(seo, lite, size);
            seo.update(update);
        }
    }
}
