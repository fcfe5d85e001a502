package com.alvaza.utils.internal.editor;

import com.alvaza.utils.internal.OutputSize;

public class EditorHolder {
    private Object mCustomDraw;
    public EditorHolder(Object p0, OutputSize p1) {
    }
    public void setCustomDraw(Object customDraw) {
        mCustomDraw = customDraw;
    }
}
