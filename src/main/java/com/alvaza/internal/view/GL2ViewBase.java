package com.alvaza.internal.view;

import android.content.Context;

public class GL2ViewBase {
    private int mRenderMode;
    public GL2ViewBase(Context p0) {
    }
    public Object queueEvent(Object p0) {
        return null;
    }
    public void setRenderMode(int renderMode) {
        mRenderMode = renderMode;
    }
    public void updateViewport() {
    }
    public interface GLRenderer {
    }
}
