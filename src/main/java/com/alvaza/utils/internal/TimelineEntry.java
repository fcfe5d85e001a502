package com.alvaza.utils.internal;

import com.alvaza.models.MediaObject;

public class TimelineEntry {
    public TimelineEntry(float p0, float p1, String p2, MediaObject p3, Object p4) {
    }
    public TimelineEntry(float p0, float p1, String p2, String p3, Object p4) {
    }
    public TimelineEntry(int p0, float p1, String p2, MediaObject p3, Object p4) {
    }
    public TimelineEntry(int p0, float p1, String p2, String p3, Object p4) {
    }
    public TimelineEntry() {
    }
    public String getKey() {
        return null;
    }
    public MediaObject getMediaObject() {
        return null;
    }
    public String getPath() {
        return null;
    }
    public Object getRefId() {
        return null;
    }
    public float getStartTime() {
        return 0f;
    }
}
