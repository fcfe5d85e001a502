package com.alvaza.utils.internal;

import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.caption.CaptionLiteObject;
import java.util.List;

public class OutputSize {
    public List<SEO> createLite(CaptionLiteObject p0) {
        return null;
    }
    public void updateLite(CaptionLiteObject p0, List<SEO> p1, boolean p2) {
    }
}
