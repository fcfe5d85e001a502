package com.alvaza.utils.internal.editor;

import com.alvaza.internal.editor.modal.SEO;

public class TimelineEditor {
    public void refresh() {
    }
    public void removeSeo(SEO p0, boolean p1) {
    }
}
