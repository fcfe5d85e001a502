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
    public Object getKey() {
        return null;
    }
    public Object getMediaObject() {
        return null;
    }
    public Object getPath() {
        return null;
    }
    public Object getRefId() {
        return null;
    }
    public Object getStartTime() {
        return null;
    }
}
