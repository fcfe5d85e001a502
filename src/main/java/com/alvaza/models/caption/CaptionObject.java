package com.alvaza.models.caption;

import java.util.List;

public class CaptionObject {
    public Object CaptionType;
    public void apply(boolean p0) {
    }
    public void bindInternalObject(Object p0) {
    }
    public Object copy() {
        return null;
    }
    public Object getBindInternalObject() {
        return null;
    }
    public List<CaptionLiteObject> getList() {
        return null;
    }
    public Object getTimelineEnd() {
        return null;
    }
    public Object getTimelineStart() {
        return null;
    }
}
