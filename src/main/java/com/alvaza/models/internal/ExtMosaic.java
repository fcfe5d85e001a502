/*
 * Describes one mosaic region over a time span and turns it into a BlendVisualM carrying a mosaic
 * filter chosen by type. The constructor wraps the given SEO in an MGroup, build creates the blend
 * visual over that group, and release frees all three.
 */
package com.alvaza.models.internal;

import com.alvaza.internal.editor.modal.BlendVisualM;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.DewatermarkObject;
import com.alvaza.models.VisualFilterConfig;

public class ExtMosaic {
    private float defaultValue = .5f;
    private BlendVisualM blendVisual;
    private transient MGroup group;
    private transient SEO seo;
    private int lineFrom, lineTo;
    private DewatermarkObject.Type type;

    private ExtMosaic() {
    }

    public SEO getSeo() {
        return seo;
    }

    /**
     * The SEO is released but its reference is kept, so getSeo still returns it after release.
     */
    public void release() {
        if (null != group) {
            group.recycle();
            group = null;
        }
        if (null != seo) {
            seo.release();
        }
        if (null != blendVisual) {
            blendVisual.release();
            blendVisual = null;
        }
    }

    /**
     * Each call makes a new BlendVisualM over the current group and stores it in place of the
     * previous reference; getBlendVisual returns null until the first call.
     */
    public BlendVisualM build() {
        // 65548: blur mosaic filter, 65554: pixelated mosaic filter
        VisualFilterConfig config = new VisualFilterConfig(type == DewatermarkObject.Type.blur ? 65548 : 65554);
        config.setDefaultValue(defaultValue);
        blendVisual = new BlendVisualM(4, group);
        blendVisual.setTimeRange(lineFrom, lineTo);
        blendVisual.setFilter(config.getId(), config.build());
        return blendVisual;
    }

    public BlendVisualM getBlendVisual() {
        return blendVisual;
    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ExtMosaic{");
        sb.append("hash=").append(hashCode());
        sb.append(", mMGroup=").append(group);
        sb.append(", lineFrom=").append(lineFrom);
        sb.append(", lineTo=").append(lineTo);
        sb.append(", value=").append(defaultValue);
        sb.append('}');
        return sb.toString();
    }

    /**
     * The SEO gets a range relative to the region, while build gives the blend visual the absolute
     * one: from 2000 and to 5000 give the SEO 0..3000 and the blend 2000..5000. A null object
     * throws NullPointerException here.
     */
    public ExtMosaic(SEO object, int from, int to, DewatermarkObject.Type type, float value) {
        seo = object;
        seo.setTimeRange(0, to - from);
        this.group = new MGroup(seo);
        lineFrom = from;
        lineTo = to;
        defaultValue = value;
        this.type = type;
    }
}
