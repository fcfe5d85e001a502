package com.alvaza.models;

import com.alvaza.utils.internal.editor.EditorHolder;

public class CustomDrawObject {
    public void bindCanvasObjectInternal(CanvasObject p0, EditorHolder p1) {
    }
    public Object copy() {
        return null;
    }
    public CanvasObject getCanvasObject() {
        return null;
    }
    public float getDuration() {
        return 0f;
    }
    public Object getMGroupList() {
        return null;
    }
    public Object getOriginalAudios() {
        return null;
    }
    public float getTimelineFrom() {
        return 0f;
    }
    public Object getTimelineTo() {
        return null;
    }
}
