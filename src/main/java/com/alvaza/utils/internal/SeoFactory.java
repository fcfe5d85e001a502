package com.alvaza.utils.internal;

import com.alvaza.BaseVirtual.Size;
import java.util.List;

import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.caption.CaptionLiteObject;

public class SeoFactory {
    public static void bind(SEO p0, CaptionLiteObject p1, Size p2) {
    }
    public static List<SEO> create(CaptionLiteObject p0, Size p1) {
        return null;
    }
}
