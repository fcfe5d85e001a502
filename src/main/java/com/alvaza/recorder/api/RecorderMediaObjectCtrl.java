package com.alvaza.recorder.api;

import com.alvaza.recorder.RecorderResourceHandle;
import com.alvaza.models.MediaObject;

/**
 * Controls one media object of the recorder: its timeline range, visibility and resource handle.
 */
public interface RecorderMediaObjectCtrl {
    RecorderResourceHandle getResourceHandle();
    boolean isBackground();
    boolean isVisibility();
    MediaObject setTimelineRange(float start, float end);
    void setVisibility(boolean value);
    MediaObject getMediaObject();
}
