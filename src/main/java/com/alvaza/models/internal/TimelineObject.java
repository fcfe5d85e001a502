package com.alvaza.models.internal;

public class TimelineObject {
    public float getDuration() {
        return 0f;
    }
    public float getEndTime() {
        return 0f;
    }
    public float getStartTime() {
        return 0f;
    }
}
