package com.alvaza.models;

import com.alvaza.internal.editor.modal.AnimationEffects;
import com.alvaza.models.caption.CaptionLiteObject;

public class DewatermarkObject {
    public void bindInternalObject(AnimationEffects p0) {
    }
    public Object copy() {
        return null;
    }
    public AnimationEffects createEffect() {
        return null;
    }
    public Object getBindInternalObject() {
        return null;
    }
    public CaptionLiteObject getLiteObject() {
        return null;
    }
    public Object getTimelineEnd() {
        return null;
    }
    public Object getTimelineStart() {
        return null;
    }
    public DewatermarkObject getType() {
        return this;
    }
    public Object getValue() {
        return null;
    }
    public void recycle() {
    }
    public enum Type {
    }
}
