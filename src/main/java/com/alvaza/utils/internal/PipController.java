package com.alvaza.utils.internal;

import com.alvaza.models.MediaObject;

public class PipController {
    public void addMediaObject(MediaObject p0) {
    }
    public void clear() {
    }
    public MediaObject getMediaObject() {
        return null;
    }
}
