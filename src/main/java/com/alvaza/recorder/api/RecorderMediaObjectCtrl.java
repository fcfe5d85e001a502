package com.alvaza.recorder.api;

import com.alvaza.recorder.RecorderResourceHandle;
import com.alvaza.models.MediaObject;
import java.io.IOException;

public interface RecorderMediaObjectCtrl {
    RecorderMediaObjectCtrl createController(MediaObject effect) throws IOException;
    RecorderResourceHandle getResourceHandle();
    boolean isBackground();
    boolean isVisibility();
    MediaObject setTimelineRange(float start, float end);
    void setVisibility(boolean value);
    MediaObject getMediaObject();
}
