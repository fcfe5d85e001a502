package com.alvaza.utils.internal.caption;

import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;

public class SeoEditor {
    public void refresh() {
    }
    public void removeLabel(LabelObject p0, boolean p1) {
    }
    public void removeSeo(SEO p0, boolean p1) {
    }
    public void showLabel(LabelObject p0, VisualM p1, boolean p2, boolean p3) {
    }
    public void showSeo(SEO p0, VisualM p1, boolean p2, boolean p3) {
    }
}
