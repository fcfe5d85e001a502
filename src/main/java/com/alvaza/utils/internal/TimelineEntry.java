package com.alvaza.utils.internal;

import com.alvaza.models.MediaObject;
import com.alvaza.models.internal.LayerInfoImpl;

/**
 * One layer of an AE fragment on its timeline (seconds): the layer's reference id and what fills
 * it, a media object or a file path.
 */
public class TimelineEntry {
    private final float startTime;
    private final String refId;
    private final MediaObject mediaObject;
    private final String path;

    /**
     * endTime and layer are not kept.
     */
    public TimelineEntry(float startTime, float endTime, String refId, MediaObject mediaObject, LayerInfoImpl layer) {
        // The (String) cast makes null pick the private constructor, not the LayerInfoImpl
        // overload.
        this(startTime, endTime, refId, mediaObject, (String) null);
    }
    public TimelineEntry(float startTime, float endTime, String refId, String path, LayerInfoImpl layer) {
        // The path entry leaves mediaObject null, just as the media entry leaves path null.
        this(startTime, endTime, refId, (MediaObject) null, path);
    }
    private TimelineEntry(float startTime, float endTime, String refId, MediaObject mediaObject, String path) {
        this.startTime = startTime;
        this.refId = refId;
        this.mediaObject = mediaObject;
        this.path = path;
    }
    /** The name the renderer knows the entry's key parameter by: its layer's reference id. */
    public String getKey() {
        return refId;
    }
    public MediaObject getMediaObject() {
        return mediaObject;
    }
    public String getPath() {
        return path;
    }
    public String getRefId() {
        return refId;
    }
    public float getStartTime() {
        return startTime;
    }
}
